/*
 * Holds the name, support level, title and provider URL of an X3D component exactly as given to
 * the constructor and returns them unchanged; no argument is checked, so any of the strings may be
 * null.
 */
package org.alrofen.x3d.sai.common;

public final class ComponentInfo implements org.web3d.x3d.sai.ComponentInfo
{
    public ComponentInfo(String name, int level, String title, String url)
    {
        name_ = name;
        level_ = level;
        title_ = title;
        providerURL_ = url;
    }

    public String getName() 
    {
        return name_;
    }

    public int getLevel() 
    {
        return level_;
    }

    public String getTitle() 
    {
        return title_;
    }

    public String getProviderURL() 
    {
        return providerURL_;
    }

    private String name_;
    private int level_;
    private String title_;
    private String providerURL_;
}
