/*
 * Reads strings from a legacy .xls workbook by streaming its records through POI's event API and
 * keeping the shared string table (SST) record. The first nextString call parses the whole
 * "Workbook" stream. Each later call returns the next table entry by index until the unique-string
 * count is reached, then null. Strings therefore follow table order, not cell order.
 */
package seo.spider.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import lombok.Lombok;

import org.apache.poi.hssf.eventusermodel.HSSFEventFactory;
import org.apache.poi.hssf.eventusermodel.HSSFListener;
import org.apache.poi.hssf.eventusermodel.HSSFRequest;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.SSTRecord;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class XlsStringReader implements HSSFListener
{	
	private File mFile;
	private SSTRecord mSSTRecord;
	/**
	 * Index of the next SST entry to return; it only increases.
	 */
	private int mLastIndex;
	
	public XlsStringReader(File file)
	{
		mFile = file;
		mSSTRecord = null;
		mLastIndex = 0;
	}
	
	public String nextString()
	{
		String result = null;
		
		readWorkbook();
		
		if((mSSTRecord != null) && (mLastIndex < mSSTRecord.getNumUniqueStrings()))
		{
			result = mSSTRecord.getString(mLastIndex).toString();
			mLastIndex++;
		}
		
		return result;
	}
	
	private void readWorkbook()
	{
		// A workbook with no SST record leaves the field null, so each call parses the file again
		// and returns null.
		if(mSSTRecord == null)
		{
			FileInputStream fis = null;
			InputStream in = null;
			try
			{
				fis = new FileInputStream(mFile);
				in =  new POIFSFileSystem(fis).createDocumentInputStream("Workbook");			
				HSSFRequest request = new HSSFRequest();
				request.addListenerForAllRecords(this);
				HSSFEventFactory factory = new HSSFEventFactory();
				factory.processEvents(request, in);
				
				fis.close();
				in.close();
			}
			catch(Throwable e)
			{
				// Rethrown without a checked declaration; UrlListFileReader.readAll catches it.
				throw Lombok.sneakyThrow(e);
			}
		}
	}

	@Override
	public void processRecord(Record record)
	{
		int sid = record.getSid();
		// Every other record type is ignored.
		if(SSTRecord.sid == sid)
		{
			mSSTRecord = ((SSTRecord)record);
		}
	}
}
