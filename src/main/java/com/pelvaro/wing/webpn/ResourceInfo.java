/*
 * Base view over a Resource, where every getter reads one named attribute as a string, the first
 * of its values, a typed array of its values, or a boolean with a default. Subclasses add
 * type-specific getters the same way, and Support.makeInfoObject chooses the subclass.
 */
package com.pelvaro.wing.webpn;

import com.pelvaro.wing.Icon;
import com.pelvaro.wing.core.Resource;
import com.pelvaro.wing.types.IconType;

/**
 * What the client is told of a resource, read from the resource's attributes.
 */
public class ResourceInfo
{
    /**
     * Protected so subclasses can read boolean attributes from it directly.
     */
    protected Resource resource;

    public ResourceInfo(Resource resource)
    {
        this.resource = resource;
    }

    public String getAttribute(String name) { return resource.getAttributeString(name); }

    /**
     * Copies the values into a new array whose element type is the passed array's, so the callers'
     * casts work; e.g. new Icon[0] yields an Icon[]. A value of another type makes arraycopy throw
     * ArrayStoreException.
     */
    protected Object[] values(String name, Object[] type)
    {
        Object[] v = resource.getAttributeValues(name);
        if (v == null)
            return type;
        Object[] r = (Object[]) java.lang.reflect.Array.newInstance(type.getClass().getComponentType(), v.length);
        System.arraycopy(v, 0, r, 0, v.length);
        return r;
    }

    protected Object value(String name)
    {
        Object[] v = resource.getAttributeValues(name);
        // An empty value list is treated the same as an absent one.
        return v == null || v.length == 0 ? null : v[0];
    }

    public String getId() { return getAttribute("Citrix.Id"); }
    public String getDisplayName() { return getAttribute("Citrix.DisplayName"); }
    public String getDescription() { return getAttribute("Citrix.Description"); }
    public String getDisplayPath() { return getAttribute("Citrix.DisplayPath"); }
    public String getNameOfSource() { return getAttribute("Citrix.NameOfSource"); }
    public String getSequenceNumber() { return getAttribute("Citrix.MPS.SequenceNumber"); }
    public String getServerType() { return getAttribute("Citrix.MPS.ServerType"); }
    public Icon getIcon() { return (Icon) value("Citrix.DisplayIcon"); }
    public Icon[] getMultiImageIcon() { return (Icon[]) values("Citrix.MultiImageIcon", new Icon[0]); }
    public IconType[] getMultiImageIconInfo() { return (IconType[]) values("Citrix.MultiImageIconInfo", new IconType[0]); }
    public boolean getRemoteAccessEnabled() { return resource.getBooleanAttribute("Citrix.MPS.RemoteAccessEnabled", false); }
    /**
     * Unlike the other flags, an absent enabled attribute reads as true.
     */
    public boolean isEnabled() { return resource.getBooleanAttribute("Citrix.Enabled", true); }
    public boolean getShowOnDesktop() { return resource.getBooleanAttribute("Citrix.MPS.ShowOnDesktop", false); }
    public boolean getShowOnStartMenu() { return resource.getBooleanAttribute("Citrix.MPS.StartMenu.Show", false); }
    public String getStartMenuRoot() { return getAttribute("Citrix.MPS.StartMenu.Root"); }
    public String getStartMenuPath() { return getAttribute("Citrix.MPS.StartMenu.Path"); }
}
