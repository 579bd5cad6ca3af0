package seo.spider.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import lombok.Lombok;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Returns the text of each sitemap <loc> element in document order, for a urlset or a sitemap
 * index. Only <loc> elements in the root element's namespace count, so image:loc and the like are
 * left out. The file is opened on construction.
 */
public class SiteMapStringReader
{
	private final InputStream mInput;
	private final XMLStreamReader mReader;
	private String mNamespace;

	public SiteMapStringReader(File file)
	{
		InputStream input = null;
		try
		{
			XMLInputFactory factory = XMLInputFactory.newInstance();
			factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			input = new FileInputStream(file);
			mReader = factory.createXMLStreamReader(input);
		}
		catch(Throwable e)
		{
			IOUtils.closeQuietly(input);
			throw Lombok.sneakyThrow(e);
		}
		mInput = input;
		mNamespace = null;
	}

	public String nextString()
	{
		String result = null;

		try
		{
			while(null == result && mReader.hasNext())
			{
				if(XMLStreamConstants.START_ELEMENT == mReader.next())
				{
					String namespace = StringUtils.defaultString(mReader.getNamespaceURI());
					if(null == mNamespace)
					{
						mNamespace = namespace;
					}
					else if("loc".equals(mReader.getLocalName()) && mNamespace.equals(namespace))
					{
						result = mReader.getElementText().trim();
					}
				}
			}
		}
		catch(XMLStreamException e)
		{
			throw Lombok.sneakyThrow(e);
		}

		return result;
	}

	public void close() throws XMLStreamException
	{
		try
		{
			mReader.close();
		}
		finally
		{
			IOUtils.closeQuietly(mInput);
		}
	}
}
