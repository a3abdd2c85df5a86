package org.alrofen.Config;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;

/**
   This class reads and writes simple configuration files. It 'maps'
   values to parameters in a file and stores this data. The
   configuration file is organized in sections, each section contains
   a list of parameters. A configuration file may look like:

   <pre>
   [Section1]

   Parameter1=Value1 # Importance 1

   [Section2]

   Parameter1=Value1
   Parameter2=Value2

   [Section3]

   Parameter2=Value2
   Parameter1=Value1
   </pre>

   Conventions for entries:

   <ul>

   <li>The input is processed line by line.

   <li>Everything right of a hash mark <code>"#"</code> is a comment,
   whitespace surrounding this comment or other content is ignored.
   Empty lines are ignored.

   <li>Sections are the first non-empty string left of a comment
   enclosed by brackets <code>"["</code> and <code>"]"</code>.

   <li>Parameters are located sequentially below a section definition.
   Parameters are pairs of strings left of a comment separated by an
   equal signs <code>"="</code>. A parameter line may contain
   whitespace between the left string and the equal sign as well as
   whitespace after the equal sign. An empty value is treated as an
   empty string <code>""</code>.

   <li>Comments are allowed after parameters. The clean parameters can
   be read without processing of the comment text.

   <li>Sections and parameter names must not be empty strings. Any
   whitespace around it is ignored.

   <li>Multiple section definitions are possible. Subsequent sections
   and parameters with the same name are not appended but overwrite
   the parameter value of its counterpart. The last section and
   parameter entries have highest importance.

   <li>Entries can occur in any order, except a section must be
   defined before its entries. Parameters not inside a section are an
   error.

   <li>To allow parameters to contain arbitrary text, percent-escape
   codes are used for hash marks <code>"#"</code>, equal signs
   <code>"="</code> and closing brackets <code>"]"</code>
   with any characters <code>"%"</code> immediately before the
   hexadecimal code. However, this feature should only be used when
   absolutely required for a pleasant readability.

   </ul>
*/

public final class FileConfig
{
    /**
       Constructs a <code>FileConfig</code> object.
    */

    public FileConfig()
    {
    }

    /**
       Constructs a <code>FileConfig</code> object and reads the
       parameters from a file.
       @param fileName name of the file used for reading
    */

    public FileConfig(String fileName)
	throws OpenException,
	       ReadException,
	       ParseException
    {
	// Any OpenException, ReadException or ParseException from read comes out of this constructor
	// unchanged.
	read(fileName);
    }

    /**
       Reads the configuration data from a file. Any data previously
       stored in the object is deleted.
       @param fileName name of the file used for reading
       @exception OpenException open error
       @exception ReadException read error
       @exception ParseException file has wrong format
    */

    public final void read(String fileName)
	throws OpenException,
	       ReadException,
	       ParseException
    {
	FileReader reader;
	try {
	    // Uses the platform default charset.
	    reader = new FileReader(fileName);
	} catch (java.io.IOException e) {
	    throw new OpenException(e.getMessage());
	}
	try {
	    read(reader);
	} finally {
	    try {
		// A close failure is ignored so it cannot hide the result of reading.
		reader.close();
	    } catch (java.io.IOException e) {
	    }
	}
    }

    /**
       Reads the configuration data from a <code>Reader</code> object.
       Any data previously stored in the object is deleted.
       @param reader data containing a configuration file
       @exception ReadException read error
       @exception ParseException file has wrong format
    */

    public final void read(Reader reader)
	throws ReadException,
	       ParseException
    {
	// Clears before parsing, so a ParseException leaves only the sections read before the bad
	// line.
	sectionMap_.clear();
	try {
	    StringBuffer lineBuffer = new StringBuffer();
	    String section = null;
	    Section sectionEntry = null;
	    int lineNr = 0;
	    // Stops at the end of the stream.
	    for (int c = 0; c != -1; ) {
		lineNr++;
		// Reads one line up to '\n'; a '\r' before it is removed later by trim.
		for (c = reader.read();
		     c != -1 && c != '\n';
		     c = reader.read()) {
		    lineBuffer.append((char)c);
		}
		if (lineBuffer.length() == 0) {
		    continue;
		}
		String line = lineBuffer.toString();
		lineBuffer.setLength(0);

		// The comment is cut before decoding, so a literal '#' in a value has to be written as
		// %23.
		int comment = line.indexOf('#');
		if (comment >= 0) {
		    line = line.substring(0, comment);
		}
		line = line.trim();
		if (line.length() == 0) {
		    continue;
		}
		// The line must also end with ']'; the name is trimmed, decoded and lowercased, so "[ Foo
		// ]" and "[foo]" are one section.
		if (line.charAt(0) == '[') {
		    if (line.charAt(line.length() - 1) != ']') {
			throw new ParseException("\"]\" missing",
						 -1, lineNr);
		    }
		    section = Base.decode(line.substring(1,
							line.length() - 1).
					  trim()).toLowerCase();
		    if (section.length() == 0) {
			throw new ParseException("section name missing",
						 -1, lineNr);
		    }
		    // Reset so the next parameter looks the section up again, which merges repeated
		    // section headers.
		    sectionEntry = null;
		    continue;
		}
		// Splits at the first '='; later '=' chars are kept in the value.
		int separator = line.indexOf('=');
		if (separator < 0) {
		    throw new ParseException("\"=\" missing",
					     -1, lineNr);
		}
		// Parameter names are lowercased; values keep their case and may be empty.
		String parameter = Base.decode(line.substring(0, separator).
					       trim()).toLowerCase();
		String value = Base.decode(line.substring(separator + 1).
					   trim());
		if (parameter.length() == 0) {
		    throw new ParseException("parameter name missing",
					     -1, lineNr);
		}
		if (sectionEntry == null) {
		    if (section == null) {
			throw new ParseException("no section defined",
						 -1, lineNr);
		    }
		    sectionEntry = (Section)sectionMap_.get(section);
		    if (sectionEntry == null) {
			sectionEntry = new Section();
			sectionMap_.put(section, sectionEntry);
		    }
		}
		Entry keyEntry = (Entry)sectionEntry.entries.get(parameter);
		if (keyEntry == null) {
		    keyEntry = new Entry();
		    sectionEntry.entries.put(parameter, keyEntry);
		}
		// A repeated parameter replaces the earlier value.
		keyEntry.value = value;
	    }
	} catch (java.io.IOException e) {
	    throw new ReadException(e.getMessage());
	}
    }

    /**
       Writes the data from the object to the file with a specified
       name. This operation creates a new file, thus data already
       existing on that file will be destroyed.
       @param fileName name of the file used for writing
       @exception OpenException open error
       @exception WriteException write error
    */

    public final void write(String fileName)
	throws OpenException,
	       WriteException
    {
	FileWriter writer;
	try {
	    // Truncates any existing file.
	    writer = new FileWriter(fileName);
	} catch (java.io.IOException e) {
	    throw new OpenException(e.getMessage());
	}
	try {
	    write(writer);
	} finally {
	    try {
		// Unlike read, a close failure here is reported because it can lose buffered output.
		writer.close();
	    } catch (java.io.IOException e) {
		throw new WriteException(e.getMessage());
	    }
	}
    }

    /**
       Writes the data from the object to a <code>Writer</code> object.
       @param writer data used for writing
       @exception WriteException write error
    */

    public final void write(Writer writer)
	throws WriteException
    {
	try {
	    // Sections and entries come out in hash-table order, not file order.
	    for (Enumeration i = sectionMap_.keys();
		 i.hasMoreElements();
		 ) {
		writer.write('[');
		String section = (String)i.nextElement();
		// Escapes ']' and '#' so the name parses back; the value only needs '#', because read
		// splits at the first '='.
		writer.write(Base.encode(section, "]#"));
		writer.write("]\n");
		Section s = (Section)sectionMap_.get(section);
		for (Enumeration j = s.entries.keys();
		     j.hasMoreElements();
		     ) {
		    String parameter = (String)j.nextElement();
		    writer.write(Base.encode(parameter, "=#"));
		    writer.write('=');
		    Entry value = (Entry)s.entries.get(parameter);
		    writer.write(Base.encode(value.value, "#"));
		    // doc is never set in this class, so no comment is written.
		    if (value.doc != null) {
			writer.write(" #");
			writer.write(value.doc);
		    }
		    writer.write('\n');
		}
		// A blank line goes only between sections, not after the last one.
		if (i.hasMoreElements()) {
		    writer.write('\n');
		}
	    }
	} catch (java.io.IOException e) {
	    throw new WriteException(e.getMessage());
	}
    }

    /**
       Returns <code>true</code> if a certain parameter exists,
       <code>false</code> if not.
       @param section section of the checked parameter
       @param parameter name of the checked parameter
       @return <code>true</code> if the parameter exists
    */

    public final boolean hasParam(String section, String parameter)
    {
	return findEntry(section, parameter, false) != null;
    }

    /**
       Returns the stored data for a certain parameter. If no value is
       stored, this function returns a default value.
       @param section section of the requested parameter
       @param parameter name of the requested parameter
       @param default_ value returned if no parameter was stored
       @return stored value or the default value
    */

    public final boolean getParam(String section, String parameter,
				  boolean default_)
    {
	Entry entry = findEntry(section, parameter, false);

	// A stored value that is not a boolean word gives default_.
	return entry == null ? default_
	    : Base.string2boolean(entry.value, default_);
    }

    /**
       Returns the stored data for a certain parameter. If no value is
       stored, this function returns a default value.
       @param section section of the requested parameter
       @param parameter name of the requested parameter
       @param default_ value returned if no parameter was stored
       @return stored value or the default value
    */

    public final double getParam(String section, String parameter,
				 double default_)
    {
	try {
	    Entry entry = findEntry(section, parameter, false);

	    // Text that does not parse gives default_ instead of an exception.
	    return entry == null ? default_
		: Double.valueOf(entry.value).doubleValue();
	} catch (NumberFormatException e) {
	    return default_;
	}
    }

    /**
       Returns the stored data for a certain parameter. If no value is
       stored, this function returns a default value.
       @param section section of the requested parameter
       @param parameter name of the requested parameter
       @param default_ value returned if no parameter was stored
       @return stored value or the default value
    */

    public final float getParam(String section, String parameter,
				float default_)
    {
	try {
	    Entry entry = findEntry(section, parameter, false);

	    return entry == null ? default_
		: Float.valueOf(entry.value).floatValue();
	} catch (NumberFormatException e) {
	    return default_;
	}
    }

    /**
       Returns the stored data for a certain parameter. If no value is
       stored, this function returns a default value.
       @param section section of the requested parameter
       @param parameter name of the requested parameter
       @param default_ value returned if no parameter was stored
       @return stored value or the default value
    */

    public final int getParam(String section, String parameter,
			      int default_)
    {
	try {
	    Entry entry = findEntry(section, parameter, false);

	    return entry == null ? default_ : Integer.parseInt(entry.value);
	} catch (NumberFormatException e) {
	    return default_;
	}
    }

    /**
       Returns the stored data for a certain parameter. If no value is
       stored, this function returns a default value.
       @param section section of the requested parameter
       @param parameter name of the requested parameter
       @param default_ value returned if no parameter was stored
       @return stored value or the default value
    */

    public final long getParam(String section, String parameter,
			       long default_)
    {
	try {
	    Entry entry = findEntry(section, parameter, false);

	    return entry == null ? default_ : Long.parseLong(entry.value);
	} catch (NumberFormatException e) {
	    return default_;
	}
    }

    /**
       Returns the stored data for a certain parameter. If no value is
       stored, this function returns a default value.
       @param section section of the requested parameter
       @param parameter name of the requested parameter
       @param default_ value returned if no parameter was stored
       @return stored value or the default value
    */

    public final String getParam(String section, String parameter,
				 String default_)
    {
	Entry entry = findEntry(section, parameter, false);

	return entry == null ? default_ : entry.value;
    }

    /**
       Stores the new data for a certain parameter, any old data will
       be overwritten.
       @param section section of the set parameter
       @param parameter name of the set parameter
       @param value value of the set parameter
    */

    public final void setParam(String section, String parameter,
			       boolean value)
    {
	// Creates the section and the entry if they are missing.
	findEntry(section, parameter, true).value = String.valueOf(value);
    }

    /**
       Stores the new data for a certain parameter, any old data will
       be overwritten.
       @param section section of the set parameter
       @param parameter name of the set parameter
       @param value value of the set parameter
    */

    public final void setParam(String section, String parameter,
			       char value)
    {
	findEntry(section, parameter, true).value = String.valueOf(value);
    }

    /**
       Stores the new data for a certain parameter, any old data will
       be overwritten.
       @param section section of the set parameter
       @param parameter name of the set parameter
       @param value value of the set parameter
    */

    public final void setParam(String section, String parameter,
			       double value)
    {
	findEntry(section, parameter, true).value = String.valueOf(value);
    }

    /**
       Stores the new data for a certain parameter, any old data will
       be overwritten.
       @param section section of the set parameter
       @param parameter name of the set parameter
       @param value value of the set parameter
    */

    public final void setParam(String section, String parameter,
			       float value)
    {
	findEntry(section, parameter, true).value = String.valueOf(value);
    }

    /**
       Stores the new data for a certain parameter, any old data will
       be overwritten.
       @param section section of the set parameter
       @param parameter name of the set parameter
       @param value value of the set parameter
    */

    public final void setParam(String section, String parameter,
			       int value)
    {
	findEntry(section, parameter, true).value = String.valueOf(value);
    }

    /**
       Stores the new data for a certain parameter, any old data will
       be overwritten.
       @param section section of the set parameter
       @param parameter name of the set parameter
       @param value value of the set parameter
    */

    public final void setParam(String section, String parameter,
			       long value)
    {
	findEntry(section, parameter, true).value = String.valueOf(value);
    }

    /**
       Stores the new data for a certain parameter, any old data will
       be overwritten.
       @param section section of the set parameter
       @param parameter name of the set parameter
       @param value value of the set parameter
    */

    public final void setParam(String section, String parameter,
			       Object value)
    {
	findEntry(section, parameter, true).value = String.valueOf(value);
    }

    /**
       Removes a parameter, nothing happens if the parameter didn't
       exist.
       @param section section of the removed parameter
       @param parameter name of the removed parameter
    */

    public final void removeParam(String section, String parameter)
    {
	// Names are lowercased to match the keys stored by read and findEntry.
	Section s = (Section)sectionMap_.get(section.toLowerCase());

	if (s == null) {
	    return;
	}

	s.entries.remove(parameter.toLowerCase());
    }

    /**
       Removes a section, nothing happens if the section did not
       exist.
       @param section name of the removed section
    */

    public final void removeSection(String section)
    {
	sectionMap_.remove(section.toLowerCase());
    }

    /**
       Clears all stored data in the object.
    */

    public final void clear()
    {
	sectionMap_.clear();
    }

    /**
     * Looks up case-insensitively; with create true it never returns null and adds empty sections
     * and entries as needed.
     */
    private final Entry findEntry(String section, String parameter,
				  boolean create)
    {
	Section s = (Section)sectionMap_.get(section.toLowerCase());
	if (s == null) {
	    if (create == false) {
		return null;
	    }
	    s = new Section();
	    sectionMap_.put(section.toLowerCase(), s);
	}

	Entry entry = (Entry)s.entries.get(parameter.toLowerCase());
	if (entry == null) {
	    if (create == false) {
		return null;
	    }
	    entry = new Entry();
	    s.entries.put(parameter.toLowerCase(), entry);
	}

	return entry;
    }

    /**
     * Lowercased section name to Section; each Section maps lowercased parameter names to Entry.
     */
    private Hashtable sectionMap_ = new Hashtable();

    private final static class Section
    {
	public Hashtable entries = new Hashtable();
    }

    private final static class Entry
    {
	public String value;
	public String doc;
    }
}
