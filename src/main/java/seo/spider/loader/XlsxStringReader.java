/*
 * Reads strings from an .xlsx workbook, preferring its shared strings table. When the table has
 * entries, each call returns the next one by index until the unique count is reached, then null. A
 * workbook with an empty or missing table falls back to a GridStringReader over
 * ExcelGridFileReader, created on first use. close releases only that fallback reader.
 */
package seo.spider.loader;

import java.io.File;

import lombok.Lombok;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.apache.poi.xssf.model.SharedStrings;

import uk.co.mivotor.utils.gridfilereader.ExcelGridFileReader;

public class XlsxStringReader
{
	private File mFile;
	private SharedStrings mSharedStrings;
	private int mIndex;
	private GridStringReader mGridReader;
	
	public XlsxStringReader(File file)
	{
		mFile = file;
		mSharedStrings = null;
		mIndex = 0;
		mGridReader = null;
	}
	
	public String nextString()
	{
		String result = null;
		
		try
		{
			if(hasSharedStrings())
			{
				if(mIndex < mSharedStrings.getUniqueCount())
				{
					result = mSharedStrings.getItemAt(mIndex).getString();				
					mIndex++;
				}
			}
			else
			{
				if(null == mGridReader)
				{
					// The fallback reader is kept in a field so later calls continue through the
					// grid rather than starting over.
					mGridReader = new GridStringReader(new ExcelGridFileReader(mFile));
				}
				
				result = mGridReader.nextString();
			}
				
		}
		catch(Throwable e)
		{
			throw Lombok.sneakyThrow(e);
		}
		
		return result;
	}
	
	public void close()
	{
		if(null != mGridReader)
		{
			mGridReader.close();
			mGridReader = null;
		}
	}

	private boolean hasSharedStrings()
	{
		boolean result = false;
		
		try
		{
			// The package is opened only while no table is held, so a found table is loaded once.
			if(null == mSharedStrings)
			{
				OPCPackage workbook = OPCPackage.open(mFile);
				try
				{
					mSharedStrings = new XSSFReader(workbook).getSharedStringsTable();
				}
				finally
				{
					// Revert closes the package without writing anything back to the file.
					workbook.revert();
				}
			}
			
			// An empty table counts as absent, which sends nextString to the grid fallback.
			result = (null != mSharedStrings) && (mSharedStrings.getUniqueCount() > 0);
		}
		catch(Throwable e)
		{
			throw Lombok.sneakyThrow(e);
		}
		
		return result;
	}
}
