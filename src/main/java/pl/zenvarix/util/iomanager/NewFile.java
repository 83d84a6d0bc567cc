package pl.zenvarix.util.iomanager;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * a new file (in the sense that it does not exist) 
 *
 */
public class NewFile extends File {

	/**
	 * Fails if the path already exists at construction time; it does not create the file.
	 */
	public NewFile(String name) throws FileNotFoundException {
		super(name);
		if (super.exists()) {
			throw new FileNotFoundException("File: " +  name + " already exists!");
		}
	}
}
