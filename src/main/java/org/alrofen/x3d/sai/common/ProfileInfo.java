/*
 * Holds a profile's name, title and component list and can only be built from within this package,
 * since the constructor is package-private. getComponents returns the stored array itself, so
 * changes a caller makes to it show here.
 */
package org.alrofen.x3d.sai.common;

public final class ProfileInfo implements org.web3d.x3d.sai.ProfileInfo
{
    ProfileInfo(String name, String title, org.web3d.x3d.sai.ComponentInfo[] components)
    {
        name_ = name;
        title_ = title;
        components_ = components;
    }
    
    public String getName() 
    {
        return name_;
    }
    
    public String getTitle() 
    {
        return title_;
    }
    
    public org.web3d.x3d.sai.ComponentInfo[] getComponents() 
    {
        return components_;
    }
    
    private String name_;
    private String title_;
    private org.web3d.x3d.sai.ComponentInfo[] components_;
}
