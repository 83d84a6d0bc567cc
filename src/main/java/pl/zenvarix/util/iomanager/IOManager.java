package pl.zenvarix.util.iomanager;

import java.io.IOException;

import pl.zenvarix.util.iomanager.exceptions.EndOfDataException;

/**
 * Interface IOManager - a basic communication interface.
 * This interface defines functionality of the I/O Managers -
 * classes to handle both sides of the IO streams. 
 * Managers of the input streams translate data from the external sources,
 * while the output streams send the content to the external sources. 
 * 
 */
public interface IOManager {
	
	/** 
	 * pobiera kolejne rekordy z wejscia w postaci tablicy Stringow 
	 * kolejne slupki to kolejne Stringi.
	 * wyjatek sygnalizujacy, ze skonczyl sie input
	 * @return tablica stringow uporzadkowana w sekwencyjnej kolejnosci pol
	 * @throws EndOfDataException
	 * @throws IOException
	 */
	public String[] getStringTable() throws EndOfDataException, IOException;
	
	/** metoda zapisuje wiersz wychodzacy do strumienia wyjsciowego
	 * wiersz wejsciowy zapisywany jest jako jeden wiersz (rekord) oddzielony separatorem / delimeter
	 * @param table tablica stringow zawierajaca pola danego rekordu
	 * @throws IOException
	 */
	public void putStringTable(String[] table) throws IOException;
}
