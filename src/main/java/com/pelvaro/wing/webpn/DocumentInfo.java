/*
 * Published document view: the internal name comes from the per-source id and the document URL
 * from the access URL attribute.
 */
package com.pelvaro.wing.webpn;

import com.pelvaro.wing.core.Resource;

/**
 * A published document.
 */
public class DocumentInfo extends ResourceInfo
{
    public DocumentInfo(Resource resource)
    {
        super(resource);
    }

    public String getInternalDocName() { return getAttribute("Citrix.IdAtSource"); }
    public String getDocumentURL() { return getAttribute("Citrix.AccessURL"); }
}
