package org.alrofen.x3d.sai.script;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.w3c.dom.Node;
import org.web3d.x3d.sai.ComponentInfo;
import org.web3d.x3d.sai.InvalidBrowserException;
import org.web3d.x3d.sai.InvalidDocumentException;
import org.web3d.x3d.sai.InvalidOperationTimingException;
import org.web3d.x3d.sai.InvalidURLException;
import org.web3d.x3d.sai.InvalidX3DException;
import org.web3d.x3d.sai.NotSupportedException;
import org.web3d.x3d.sai.ProfileInfo;

/**
 * Browser object given to a script. Most calls are native, tied to the script handle, and static
 * values are fetched once and cached.
 */
public class Browser implements org.web3d.x3d.sai.Browser {

    private String name_ = null;
    private String version_ = null;
    private ProfileInfo[] supportedProfiles_ = null;
    private ComponentInfo[] supportedComponents_ = null;
    org.web3d.x3d.sai.X3DExecutionContext executionContext_ = null;
    private Map renderingProperties_ = null;
    private Map browserProperties_ = null;
    /**
     * Native methods use this to find the script this browser belongs to.
     */
    private int scriptHandle_;

    /**
     * Creates a new instance of Browser 
     */
    public Browser(int scriptHandle) {

        super(); scriptHandle_ = scriptHandle;
    }

    //
    // Browser implementation
    //
    /**
     * Returns the name of the current browser.
     * @return String
     * @throws InvalidBrowserException
     */
    synchronized public String getName() throws InvalidBrowserException {

        // The name is produced natively on first request and then cached. The method is
        // synchronized so two threads do not both create it.
        if (name_ == null) name_ = createName();
        return name_;
    }

    private native String createName()
        throws InvalidBrowserException;

    /**
     * Returns the version of the current browser.
     * @return String
     * @throws InvalidBrowserException
     */
    synchronized public String getVersion() throws InvalidBrowserException {

        if (version_ == null) version_ = createVersion();
        return version_;
    }

    private native String createVersion()
        throws InvalidBrowserException;

    /**
     * Returns the current speed of the browser.
     * @return float
     * @throws InvalidBrowserException
     */
    public native float getCurrentSpeed() throws InvalidBrowserException;

    /**
     * Returns the current frame rate for the viewport.
     * @return float
     * @throws InvalidBrowserException
     */
    public native float getCurrentFrameRate() throws InvalidBrowserException;

    /**
     * Returns the list of supported profiles.
     * @return ProfileInfo[]
     * @throws InvalidBrowserException
     */
     synchronized public ProfileInfo [] getSupportedProfiles()
        throws InvalidBrowserException {

        // The profile list is cached after the first native call, so later changes on the native
        // side are not seen. Callers receive the same array instance each time.
        if (supportedProfiles_ == null)
            supportedProfiles_ = createSupportedProfiles();
        return supportedProfiles_;
    }

    native public ProfileInfo [] createSupportedProfiles() 
        throws InvalidBrowserException;

    /**
     * Returns the information object for the profile named "name".
     * @param name The name of the profile requested
     * @return ProfileInfo profile The profile info object
     * @throws InvalidBrowserException if browser is in a state where
     * it is unavailable.
     * @throws NotSupportedException if named profile is not supported.
     */
    public ProfileInfo getProfile(String name) 
        throws InvalidBrowserException, NotSupportedException {

        // Linear search by exact, case-sensitive name. Having no match is reported as
        // NotSupportedException, not null.
        ProfileInfo [] p = getSupportedProfiles();
        for (int i=0; i < p.length; i++)
            if (p[i].getName().equals(name)) return p[i];
        throw new NotSupportedException("Profile \""+name+"\" is not supported");
    }

    /**
     * Returns the list of supported components.
     * @return ComponentInfo[]
     * @throws InvalidBrowserException
     */
    synchronized public ComponentInfo [] getSupportedComponents()
        throws InvalidBrowserException {

        if (supportedComponents_ == null)
            supportedComponents_ = createSupportedComponents();
        return supportedComponents_;
    }

    native public ComponentInfo [] createSupportedComponents()
        throws InvalidBrowserException;

    /**
     * Returns the information object for a requested component.
     * @param name The name of the component requested
     * @param level The component level requested
     * @return ComponentInfo componentinfo The component info object
     * @throws InvalidBrowserException if browser is in a state where
     * it is unavailable.
     * @throws NotSupportedException if the named component or the
     * requested level is not supported.
     */
    public ComponentInfo getComponent(String name, int level) 
        throws InvalidBrowserException, NotSupportedException {

        // The first component with a matching name decides the result. If its level is below the
        // one requested, it throws at once and later entries are never checked. Example: a
        // component supporting level 2, asked for level 3, throws.
        ComponentInfo [] p = getSupportedComponents();
        for (int i=0; i < p.length; i++)
            if (p[i].getName().equals(name)) 
                if (p[i].getLevel() >= level) return p[i];
                else throw new NotSupportedException("Component \""+name+
                                                     "\" does not support level "+
                                                     level+", only level "+
                                                     p[i].getLevel());
        // Reached only when no component has the requested name.
        throw new NotSupportedException("Component \""+name+"\" is not supported");
    }

    /**
     * Returns the browser's currently executing root context.
     * @return X3DExecutionContext
     * @throws InvalidBrowserException
     */
     synchronized public org.web3d.x3d.sai.X3DExecutionContext getExecutionContext() 
         throws InvalidBrowserException {

         // The root context is created once and then reused, so a replaced world is not reflected
         // by this cached object.
         if (executionContext_ == null)
             executionContext_ = createExecutionContext();
         return executionContext_;
    }

    private native org.web3d.x3d.sai.X3DExecutionContext createExecutionContext()
        throws InvalidBrowserException;

    /**
     * Creates an X3D scene with the given profile and components.
     * @param profile Profile information object
     * @param components Array of component information objects
     * @return X3DScene newscene
     * @throws InvalidBrowserException if browser is in a state where it is unavailable
     */
    public native org.web3d.x3d.sai.X3DScene createScene(ProfileInfo profile, ComponentInfo[] components)
        throws InvalidBrowserException;

    /**
     * Replaces the current world with the world contained in newScene.
     * @param newScene Scene object representing the new world
     * @throws InvalidBrowserException if browser is in a state where it is unavailable
     */
    public native void replaceWorld(org.web3d.x3d.sai.X3DScene newScene) 
        throws InvalidBrowserException;

    /**
     * Maps an X3D scene to the internal representation of the browser and
     * returns the new scene.
     * @param document DOM node of the X3D document to import
     * @return X3DScene scene
     * @throws InvalidBrowserException if browser is in a state where it is unavailable
     * @throws InvalidDocumentException if document is an invalid X3D document
     * @throws NotSupportedException if this method is not supported
     */
    public native org.web3d.x3d.sai.X3DScene importDocument(Node document)
        throws InvalidBrowserException, InvalidDocumentException, NotSupportedException;

    /**
     * Loads the URLs with the given parameters.
     * @param   urls the URLs to load
     * @param   parameters the parameters for the loading of the frame.
     * @throws InvalidBrowserException if browser is in a state where it is unavailable
     * @throws InvalidURLException if url is invalid
     */
    public native void loadURL(String[] urls, Map parameters)
        throws InvalidBrowserException, InvalidURLException;
    
    /**
     * Returns the current description string of the browser.
     * @return String
     * @throws InvalidBrowserException
     */
    public native String getDescription() throws InvalidBrowserException;

    /**
     * Sets the description on the Web browser interface.
     * @param description A string containing the description to be displayed
     * on this browser interface
     * @throws InvalidBrowserException if the Browser is in a state where it is
     * unavailable
     */
    public native void setDescription(String description) 
        throws InvalidBrowserException;

    /**
     * Creates an X3D scene from a string containing the given X3D content.
     * @param data The string containing an X3D document
     * @return X3DScene
     * @throws InvalidBrowserException if browser is in a state where it is unavailable
     * @throws InvalidX3DException if data is not a valid X3D document
     */
    public native org.web3d.x3d.sai.X3DScene createX3DFromString(String data)
        throws InvalidBrowserException, InvalidX3DException;

    /**
     * Creates an X3D scene from a stream containing the given X3D content.
     * @param stream The stream containing an X3D document
     * @return X3DScene
     * @throws InvalidBrowserException if browser is in a state where it is unavailable
     * @throws InvalidX3DException if data is not a valid X3D document
     * @throws java.io.IOException if a stream error occurs
     */
    public native org.web3d.x3d.sai.X3DScene createX3DFromStream(InputStream stream)
        throws InvalidBrowserException, InvalidX3DException,
        IOException;

    /**
     * Creates a scene from a list of URLs. It throws InvalidURLException or InvalidX3DException
     * when the URLs or their content are rejected.
     */
    public native org.web3d.x3d.sai.X3DScene createX3DFromURL(String[] url) 
        throws InvalidBrowserException, InvalidURLException, InvalidX3DException;

    /**
     * Returns a Map that contains the (key-value) pairs representing the
     * rendering properties of the browser.
     * @return Map containing (key-value) pairs of rendering properties.
     * @throws InvalidBrowserException if browser is in a state where it is unavailable
     * @throws InvalidOperationTimingException if this method was called at an
     * invalid time.
     */
     synchronized public Map getRenderingProperties() 
         throws InvalidBrowserException, InvalidOperationTimingException {

         // Rendering properties are cached after first use, and callers share the same Map
         // instance.
         if (renderingProperties_ == null)
             renderingProperties_ = createRenderingProperties();
         return renderingProperties_;
    }

    native public Map createRenderingProperties() 
        throws InvalidBrowserException, InvalidOperationTimingException;

    /**
     * getBrowserProperties() returns a Map that contains
     * the (key-value) pairs representing the properties supported by
     * this browser.
     * @return Map containing (key-value) pairs of named properties
     * for the browser.
     * @throws InvalidBrowserException if browser is in a state where it is unavailable
     * @throws InvalidOperationTimingException if this method was called at an
     * invalid time.
     */
     synchronized public Map getBrowserProperties() 
         throws InvalidBrowserException, InvalidOperationTimingException {

         // Browser properties are cached the same way, and callers share the same Map.
         if (browserProperties_ == null)
             browserProperties_ = createBrowserProperties();
         return browserProperties_;
    }

    native public Map createBrowserProperties() 
        throws InvalidBrowserException, InvalidOperationTimingException;

    //
    // UTILITY METHODS
    //
    /**
     * Prints the string representation of the Object to the output.
     * @param object Object whose string representation will be printed to
     * the output
     * @throws InvalidBrowserException if Browser is in a state where it is
     * unavailable.
     */
    native public void print(Object object)
        throws InvalidBrowserException;

    /**
     * Prints the string representation followed by a line separator.
     * @param object Object whose string representation will be printed to
     * the output
     * @throws InvalidBrowserException if Browser is in a state where it is
     * unavailable.
     */
    native public void println(Object object)
        throws InvalidBrowserException;

}
