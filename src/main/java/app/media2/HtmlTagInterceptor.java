/*
 * Hooks into Html's parse by making itself the XMLReader's content handler on the first unknown
 * tag, keeping the old handler as delegate. From then on, element starts and ends go first to
 * spanHandler.c along with the output Editable. They reach the delegate only when c returns false.
 * Every other SAX event passes straight through. All forwarding methods depend on handleTag having
 * set delegate.
 */
package app.media2;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class HtmlTagInterceptor
		implements ContentHandler, Html.TagHandler {

	public final HtmlTagDispatcher spanHandler;
	public Editable output;
	public ContentHandler delegate;

	public HtmlTagInterceptor(HtmlTagDispatcher spanHandler) {
		this.spanHandler = spanHandler;
	}

	@Override
	public final void startPrefixMapping(String prefix, String uri)
			throws SAXException {
		delegate.startPrefixMapping(prefix, uri);
	}

	@Override
	public final void skippedEntity(String name)
			throws SAXException {
		delegate.skippedEntity(name);
	}

	@Override
	public final void setDocumentLocator(Locator locator) {
		delegate.setDocumentLocator(locator);
	}

	@Override
	public final void processingInstruction(String target, String data)
			throws SAXException {
		delegate.processingInstruction(target, data);
	}

	@Override
	public final void endPrefixMapping(String prefix)
			throws SAXException {
		delegate.endPrefixMapping(prefix);
	}

	@Override
	public final void startElement(String namespaceUri, String localName, String qualifiedName, Attributes attributes)
			throws SAXException {
		// Start tags pass their attributes; the matching call in endElement passes null because
		// SAX end events have none.
		if (!spanHandler.c(true, localName, output, attributes)) {
			delegate.startElement(namespaceUri, localName, qualifiedName, attributes);
		}
	}

	@Override
	public final void ignorableWhitespace(char[] chars, int startIndex, int length)
			throws SAXException {
		delegate.ignorableWhitespace(chars, startIndex, length);
	}

	@Override
	public final void characters(char[] chars, int startIndex, int length)
			throws SAXException {
		delegate.characters(chars, startIndex, length);
	}

	@Override
	public final void handleTag(boolean opening, String tag, Editable output, XMLReader reader) {
		// On the first unknown tag, take over as the reader's content handler
		if (delegate == null) {
			// The null check makes the swap happen only once, so output and delegate stay fixed
			// for this instance. The delegate had already started the tag that triggered the swap,
			// so c sees only that tag's end.
			this.output = output;
			delegate = reader.getContentHandler();
			reader.setContentHandler(this);
		}
	}

	@Override
	public final void endElement(String namespaceUri, String localName, String qualifiedName)
			throws SAXException {
		if (!spanHandler.c(false, localName, output, null)) {
			delegate.endElement(namespaceUri, localName, qualifiedName);
		}
	}

	@Override
	public final void endDocument()
			throws SAXException {
		delegate.endDocument();
	}

	@Override
	public final void startDocument()
			throws SAXException {
		delegate.startDocument();
	}
}
