/*
 * Static helpers around java.io.File, where failures to create or delete a directory are logged
 * rather than thrown.
 */
package uk.co.mivotor.utils.io;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FileUtils {

	private static final Logger	log	= LogManager.getLogger( FileUtils.class );

	private FileUtils() {
	}

	/**
	 * Returns whether or not a file exists.
	 * 
	 * @param fileName
	 *            name of the file
	 * @return true if the file exists else false
	 */
	public static boolean fileExists( String fileName ) {
		File file = new File( fileName );
		return file.exists();
	}

	public static File ensureSuffix( File file, String suffix ) {
		String fileName = file.getName();

		// Checks only the file name, case-sensitively, but appends to the full path: report plus
		// .csv gives report.csv.
		if ( !fileName.endsWith( suffix ) ) {
			file = new File( file.toString() + suffix );
		}
		return file;
	}
	

	public static void createDirectory( String path ) {
		File dir = new File( path );
		// An existing path returns early even if it is a plain file, and mkdirs also creates any
		// missing parent directories.
		if ( dir.exists() ) {
			return;
		}
		if ( !dir.mkdirs() ) {
			log.warn( "Failed to create directory '" + dir.getAbsolutePath() + "' for an unknown reason." );
		}
	}

	public static void deleteDir( String dirName ) {

		File dir = new File( dirName );
		if ( dir.exists() ) {
			try
			{
				// Deletes the directory together with all of its contents.
				org.apache.commons.io.FileUtils.forceDelete( dir );
				log.info( "erase dir " + dirName );
			}
			catch( IOException e )
			{
				log.error( "BrowserPool.clearDir failed for dir " + dirName, e );
			}
		}

	}

	public static double getSizeMB(File f) {
		// Uses decimal megabytes and exact BigDecimal division, then rounds half-up to two places:
		// 2,345,678 bytes gives 2.345678, returned as 2.35.
		BigDecimal bigdecimal = BigDecimal.valueOf(f.length()).divide(BigDecimal.valueOf(1000000L));
		bigdecimal = bigdecimal.setScale(2, RoundingMode.HALF_UP);
		return bigdecimal.doubleValue();
	}
}
