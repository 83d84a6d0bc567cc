/*
 * Checks that rotate() writes its marker event through the appender itself: with the pattern "%c
 * %m%n", the file must hold one line made of the appender's class name plus ".rotation", a space
 * and "rotation".
 */
package pl.zenvarix.util;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

import org.apache.log4j.PatternLayout;

public class ForcedDailyRollingFileAppenderTest extends TestCase {

	public void testRotateWritesThroughTheAppender() throws Exception {
		File dir = Files.createTempDirectory("appender").toFile();
		File log = new File(dir, "test.log");
		ForcedDailyRollingFileAppender appender = new ForcedDailyRollingFileAppender();
		appender.setFile(log.getPath());
		appender.setLayout(new PatternLayout("%c %m%n"));
		// log4j opens the file here, so file and layout must be set first.
		appender.activateOptions();
		appender.rotate();
		appender.close();

		assertEquals(ForcedDailyRollingFileAppender.class.getName() + ".rotation rotation\n",
				new String(Files.readAllBytes(log.toPath())));
		log.delete();
		dir.delete();
	}
}
