/*
 * Parses and writes a block of "name: value" lines that ends at a blank line, storing each value
 * under its name in the inherited parameter bag. read clears the bag first, joins repeated names
 * and continuation lines with commas, and decodes values as UTF-8. write emits every stored pair
 * followed by the blank line. main runs a sample header through read and write.
 */
package org.alrofen.Hermes;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;

import org.alrofen.Config.ParamBag;

/** Header lines of the form "name: value", read from and written to a stream. */
 
public final class MessageHeader extends ParamBag
{
    public final void read(InputStream is) throws IOException
    {
        clear();
        String ws = " \t\r";
        StringBuffer sb = new StringBuffer();
        int c = is.read();
        // Builds a name one byte at a time. Space, tab and CR are dropped rather than stored, so
        // "name2  :" yields "name2", and a newline with no pending name is the blank line that
        // ends the header.
        while(true)
        {
            if(c==-1)
                throw new IOException("Invalid message header");
            else if(c=='\n')
            {
                if(sb.length()>0)
                    throw new IOException("Invalid message header");
                return;
            }
            else if(c==':')
            {
                int i = sb.length();
                while(i>0)
                {
                    if(ws.indexOf(sb.charAt(--i))==-1)
                    {
                        sb.setLength(i+1);
                        break;
                    }
                }
                if(sb.length()==0)
                    throw new IOException("Invalid message header");
                final String paramName = sb.toString();
                sb.setLength(0);
                // A repeated name keeps its earlier value and adds the new one after a comma, so
                // in the sample name1 ends as "value1a,value1b".
                if(hasParam(paramName))
                {
                    sb.append(getParam(paramName, ""));
                    sb.append(',');
                }
                // The value's bytes are collected one char each and decoded as UTF-8 below.
                final int start = sb.length();
                do
                {
                    c = is.read();
                    if(c==-1)
                        throw new IOException("Invalid message header");
                }
                while(ws.indexOf(c)!=-1);
                // Trailing space, tab and CR are trimmed, so both "\r\n" and a bare "\n" end a
                // line.
                if(c!='\n')
                {
                    do
                    {
                        sb.append((char)c);
                        c = is.read();
                        if(c==-1)
                            throw new IOException("Invalid message header");
                    }
                    while(c!='\n');
                    i = sb.length();
                    while(i>0)
                    {
                        if(ws.indexOf(sb.charAt(--i))==-1)
                        {
                            sb.setLength(i+1);
                            break;
                        }
                    }
                }
                // Continuation lines start with a space or tab
                while(true)
                {
                    c = is.read();
                    if(c==-1)
                        throw new IOException("Invalid message header");
                    // The first byte that is not a space or tab starts the next header line, and
                    // the continue below skips the read at the bottom of the loop so that byte is
                    // not lost. In the sample, name2's value becomes "value2a !,value2b
                    // #,value2c".
                    if(c!=' ' && c!='\t')
                        break;
                    do
                    {
                        c = is.read();
                        if(c==-1)
                            throw new IOException("Invalid message header");
                    }
                    while(ws.indexOf(c)!=-1);
                    // A continuation line of only whitespace leaves c at its newline, which the
                    // outer loop then takes as the end of the header.
                    if(c=='\n')
                        break;
                    sb.append(',');
                    do
                    {
                        sb.append((char)c);
                        c = is.read();
                        if(c==-1)
                            throw new IOException("Invalid message header");
                    }
                    while(c!='\n');
                    i = sb.length();
                    while(i>0)
                    {
                        if(ws.indexOf(sb.charAt(--i))==-1)
                        {
                            sb.setLength(i+1);
                            break;
                        }
                    }
                }
                // Each char from is.read() holds one byte, so ISO-8859-1 turns the chars back into
                // those bytes before UTF-8 decoding. Only the part from start is decoded, because
                // an earlier joined value was decoded already.
                setParam(paramName, sb.substring(0, start)
                    + new String(sb.substring(start).getBytes("ISO-8859-1"), "UTF8"));
                sb.setLength(0);
                continue;
            }
            else if(ws.indexOf(c)==-1)
                sb.append((char)c);
            c = is.read();
        }
    }

    public final void write(OutputStream os) throws IOException, UnsupportedEncodingException
    {
        StringBuffer sb = new StringBuffer();
        // Pairs are written in whatever order param_.keys() yields, each as UTF-8 with a CRLF
        // ending.
        Enumeration e = param_.keys();
        while(e.hasMoreElements())
        {
            String k = (String)e.nextElement();
            String v = (String)param_.get(k);
            sb.append(k);
            sb.append(": ");
            sb.append(v);
            sb.append("\r\n");
            os.write(sb.toString().getBytes("UTF8"));
            sb.setLength(0);
        }
        os.write("\r\n".getBytes("UTF8"));
    }

    public static void main(String[]a)
    {
        try
        {
        byte[] ba = "name1:value1a\r\nname3: value3\nname2  :  value2a ! \r\n  value2b  #  \r\n value2c\r\nname1:value1b\r\n\r\n".getBytes("UTF8");
        ByteArrayInputStream  bais = new ByteArrayInputStream (ba);
        MessageHeader h = new MessageHeader();
        h.read(bais);
        h.write(System.out);

        }
        catch(Throwable t) { t.printStackTrace(); }
    }
}
