/*
 * Maps a file name's suffix to a MIME type string through a fixed table. The table is filled once
 * in the private constructor of the single shared instance that the() returns.
 */
package org.alrofen.Hermes;

import java.io.File;
import java.util.Hashtable;

/**
 * Singleton class that determines a MIME type for a given file
 * by it's suffix.
 *
 * It's far from complete and just "hardcoded" at the moment.
 */
public final class MimeTypes
{
    /**
     * Created eagerly when the class is initialised, so the table is complete before the() can
     * return it.
     */
    private static MimeTypes _the = new MimeTypes();

    private Hashtable _suffixMap = new Hashtable(); 

    public static final MimeTypes the()
    {
        return _the;
    }

    public final String identify(String pathname)
    {
        // Only the last path element is examined, so a dot in a directory name does not count:
        // "/dir.d/readme" has no dot and gives null.
        String fileName = (new File(pathname)).getName();
        int dotPos = fileName.lastIndexOf('.');
        if(dotPos==-1)
            return null;
        // The part after the last dot is lowercased, so "Photo.JPG" looks up "jpg" and gets
        // "image/jpeg". "a.tar.gz" looks up "gz", which is not in the table, and gets null.
        // ".html" gives "html" because a dot at position 0 still counts.
        String suffix = fileName.substring(dotPos+1).toLowerCase();
        return (String)_suffixMap.get(suffix);
    }

    private MimeTypes()
    {
        _suffixMap.put("html", "text/html");
        _suffixMap.put("htm",  "text/html");
        _suffixMap.put("txt",  "text/plain");
        _suffixMap.put("css",  "text/css");
        _suffixMap.put("xml",  "text/xml");
        _suffixMap.put("svg",  "image/svg+xml");
        _suffixMap.put("svgz",  "image/svg+xml");
        _suffixMap.put("gif",  "image/gif");
        _suffixMap.put("tif",  "image/tiff");
        _suffixMap.put("tiff", "image/tiff");
        _suffixMap.put("jpg",  "image/jpeg");
        _suffixMap.put("jpeg", "image/jpeg");
        _suffixMap.put("jpe",  "image/jpeg");
        _suffixMap.put("png",  "image/png");
        _suffixMap.put("rgb",  "image/x-rgb");
        _suffixMap.put("3dtif",  "image/x-3dtiff");
        _suffixMap.put("3dtiff",  "image/x-3dtiff");
        _suffixMap.put("vol",  "image/x-invivo");
        _suffixMap.put("vol3", "image/x-invivo");
        _suffixMap.put("den",  "image/x-den");
        _suffixMap.put("mtf",  "image/x-mtf");
        _suffixMap.put("con",  "image/x-con");
        _suffixMap.put("ico",  "image/x-icon");
        _suffixMap.put("mng",  "video/x-mng");
        _suffixMap.put("mpg",  "video/mpeg");
        _suffixMap.put("mpeg", "video/mpeg");
        _suffixMap.put("mpe",  "video/mpeg");
        _suffixMap.put("mov",  "video/quicktime");
        _suffixMap.put("qt",   "video/quicktime");
        _suffixMap.put("avi",  "video/x-msvideo");
        _suffixMap.put("cam",  "video/x-cam");

        _suffixMap.put("wav", "audio/x-wav");
        _suffixMap.put("mpga", "audio/mpeg");
        _suffixMap.put("mp2", "audio/mpeg");
        _suffixMap.put("mp3", "audio/mpeg");

        _suffixMap.put("x3d", "model/vrml");
        _suffixMap.put("wrl", "model/vrml");
        _suffixMap.put("vrml", "model/vrml");
        _suffixMap.put("anim", "model/vrml");

        _suffixMap.put("js",  "application/x-javascript");
        _suffixMap.put("class",  "application/x-java");
    }
}
