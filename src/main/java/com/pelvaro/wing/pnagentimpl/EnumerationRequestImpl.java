/*
 * Turns an application-data request into a filtered list of resource descriptions for one client.
 * The constructor resolves the access token and lets the service verify it. It then records the
 * client name and address in a request context and parses the requested client types, details,
 * icon specs and application names. getAllResources asks the engine for every visible resource and
 * keeps those that pass the name and client-type filters. It prunes their attributes and icons in
 * place and returns them through a sorted tree.
 */
package com.pelvaro.wing.pnagentimpl;

import com.pelvaro.authentication.tokens.AccessToken;
import com.pelvaro.wi.util.Trace;
import com.pelvaro.wing.AccessPrefs;
import com.pelvaro.wing.AccessTokenException;
import com.pelvaro.wing.AccessTokenInvalidException;
import com.pelvaro.wing.Icon;
import com.pelvaro.wing.ResourceUnavailableException;
import com.pelvaro.wing.SourceIOException;
import com.pelvaro.wing.StaticEnvironmentAdaptor;
import com.pelvaro.wing.core.Context;
import com.pelvaro.wing.core.Provider;
import com.pelvaro.wing.core.Query;
import com.pelvaro.wing.core.Resource;
import com.pelvaro.wing.core.Source;
import com.pelvaro.wing.core.xmlclient.util.AccessTokenConverter;
import com.pelvaro.wing.facadesupport.AccessPrefsImpl;
import com.pelvaro.wing.facadesupport.SortedResourceInfoNode;
import com.pelvaro.wing.facadesupport.Support;
import com.pelvaro.wing.pnagent.EnumerationRequest;
import com.pelvaro.wing.pnagent.RequestContext;
import com.pelvaro.wing.types.Address;
import com.pelvaro.wing.types.ClientType;
import com.pelvaro.wing.util.Strings;
import com.pelvaro.wing.webpn.ResourceInfo;
import com.pelvaro.xml.NFuseProtocol.DesiredIconData;
import com.pelvaro.xml.NFuseProtocol.RequestAppData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class EnumerationRequestImpl implements EnumerationRequest{

	private RequestContext requestContext;
	private Context coreContext;
	private Provider engine;
	private String[] desiredDetails;
	private boolean wantContent = false;
	private List clientTypes = new ArrayList(5);
	private DesiredIconData[] desiredIconDataArray;
	private String[] appsToRetrieve;

	EnumerationRequestImpl(PNAgentServiceImpl svr,AccessToken token,RequestAppData requestAppData, StaticEnvironmentAdaptor environmentAdaptor, Provider engine ,Source[] sources, Map properties)
		throws AccessTokenInvalidException{
  
        if( requestAppData == null || environmentAdaptor == null || engine == null || sources == null )
			throw new IllegalArgumentException("EnumerationRequestImpl cannot take a null parameter");

		this.engine=engine;
        
        // A supplied token takes priority over credentials in the request; with neither,
        // construction fails.
        if( token!=null){
        	// use this access token
        }else if( requestAppData.Credentials != null  ){
        	token = AccessTokenConverter.credentialsToAccessToken(requestAppData.Credentials);
        }else{
			throw new IllegalArgumentException("AccessToken must not be null");
		}
        
        // This contains the hook for UI to verify Access Token before doing other work
        if(svr!=null){
            // Runs before the context is built, so any exception it throws stops construction
            // before other work.
            svr.verifyAccessToken(token);
        }
        
		// load the context key and token
        requestContext = new RequestContextImpl(token, sources);

		String clientName=requestAppData.ClientName;
        // A missing or empty client name leaves the client device's name untouched.
        if(clientName!=null && !clientName.equals("")){
        	requestContext.getClientDevice().setClientName(clientName);
        }
		
		// Parse and store the client address
        if( requestAppData.ClientAddress != null && Strings.isValidString(requestAppData.ClientAddress.ClientAddress, false, false, false, "0123456789abcdefABCDEF:.")) {
            // Only reached when the address string passes the check against hex digits, colon and
            // dot, so a value with other characters is dropped rather than parsed.
            final Address address = Support.nfuseClientAddressToAddress(requestAppData.ClientAddress);
            requestContext.getClientDevice().setSuppliedAddress(address);
        }

            // Access preferences always use ICA_30 here, whatever client types the request lists.
            final AccessPrefs accessPrefs = new AccessPrefsImpl();
            accessPrefs.setClientType(ClientType.ICA_30);

        coreContext = new PNACoreContextImpl( requestContext.getActiveFarms(), requestContext.getClientDevice(),  accessPrefs);

		// init the desired attributes
		this.desiredDetails = requestAppData.DesiredDetails;
		// init the desired client types

		for(int index=0;index<requestAppData.ClientType.length;index++){
			// Each requested type string is matched: content only enables documents, all enables
			// documents plus ICA_30 and RADE, and any other string is mapped with fromString and
			// dropped if that gives null. Repeated entries may add a type twice, which is harmless
			// because the list is only tested with contains.
			if ("content".equals(requestAppData.ClientType[index])){
				// if content, ignore it here and assume any resources is possible
				wantContent = true;
			}
			else if ("all".equals(requestAppData.ClientType[index])) {
					wantContent = true;
					clientTypes.add(ClientType.ICA_30);
					clientTypes.add(ClientType.RADE);
				}
			else {
				ClientType clientType = ClientType.fromString(requestAppData.ClientType[index]);
				if (null != clientType) 
					clientTypes.add(clientType);
			} 
		}
		
		this.desiredIconDataArray=requestAppData.DesiredIconData;
		// Missing icon specs become an empty array, which later makes every resource's icon list
		// empty.
		if(desiredIconDataArray==null)
		   desiredIconDataArray=new DesiredIconData[0];
		
		this.appsToRetrieve=requestAppData.AppName;
		// An empty name list means no name filtering, since filterOnAppNames returns true for it.
		if(appsToRetrieve==null)
		   appsToRetrieve=new String[0];

	}

    public ResourceInfo[] getAllResources() throws AccessTokenException, ResourceUnavailableException{

          Query query = Support.buildAllVisibleResourcesQuery();	
          Resource[] resourceArray;
		  // A source I/O failure during the search is traced when launch tracing is on, then
		  // rethrown as ResourceUnavailableException wrapping the original exception.
		  try {
            resourceArray = engine.findResources( query, this.coreContext ).getResources();
          }
		  catch(SourceIOException sie){
			  if (Trace.enabled("Launch"))
				Trace.trace(this, "getAllResources - failed to find all resources", sie);
			throw new ResourceUnavailableException("Failure looking for resources", null, sie);
  		  }

		SortedResourceInfoNode tree=new SortedResourceInfoNode();

		for (int i = 0; i < resourceArray.length; i++) {
			Resource resource = resourceArray[i];
			// The name filter runs before the client-type filter, and only resources that pass
			// both have their attributes and icons pruned, which changes the engine's resource
			// objects in place.
			if(filterOnAppNames(resource) && filterOnClientTypes(resource) ){
				filterAttributes(resource);
				filterIconData(resource);
				tree.addResourceInfo(Support.makeInfoObject(resource));
			}

		}

		return tree.getAllResourcesAsArray();
	}

	// filter requested icons, optionally by bpp, size and format
    private void filterIconData(Resource resource){
		Object[] iconArray=resource.getAttributeValues("Citrix.MultiImageIcon");
		ArrayList res=new ArrayList(5);
		if(iconArray!=null)
		{
			for(int i=0,n=iconArray.length;i<n;i++)
			{
				Icon icon=(Icon)iconArray[i];
				for(int j=0,m=desiredIconDataArray.length;j<m;j++)
				{
					DesiredIconData desired=desiredIconDataArray[j];
                    // An icon is kept if any one desired spec matches; a null or empty size, bpp
                    // or format acts as a wildcard, and a non-empty format matches only raw. For
                    // example, size 32 with an empty bpp keeps every size-32 icon at any colour
                    // depth. A non-numeric size or bpp makes parseInt throw NumberFormatException.
                    if  (
						(desired.size==null ||   desired.size.length()==0 ||   Integer.parseInt(desired.size)==icon.getSize())
					    && (desired.bpp==null ||    desired.bpp.length()==0 ||  Integer.parseInt(desired.bpp)==icon.getColorDepth())
					    &&  ( desired.format==null || desired.format.length()==0 || "raw".equals(desired.format))// only raw is supported
                        )
					{
						// Stops checking further specs so a matching icon is added only once.
						res.add(icon);
						break;
					}
				}
			}
		}
		// if none matched, send an empty array
		resource.setAttributeValues("Citrix.MultiImageIcon",res.toArray());
	}

	/**
	 * Entries are tried in order and the first match returns true; null entries are skipped. An
	 * entry without a colon is compared only with the resource's id at source. An entry with a
	 * colon is split at the first colon, so FarmA:Editor needs source FarmA and id Editor.
	 */
	private boolean filterOnAppNames(Resource resource){
       boolean found=false;
       String idAtSource=resource.getAttributeString("Citrix.IdAtSource");
       String source=resource.getAttributeString("Citrix.NameOfSource");
       if(appsToRetrieve.length!=0){
        for(int i=0,n=appsToRetrieve.length;i<n;i++){
          if(appsToRetrieve[i]!=null){
           String name=appsToRetrieve[i]; // should be in the form 'sourcename:appname'
           // check if just appname
           int sep=name.indexOf(':');
           if(sep<0) // no separator so fallback to old behavior - check appName
           {
            found=appsToRetrieve[i].equals(idAtSource);
           }
           else
           {
            String idAtSourceName=name.substring(sep+1,appsToRetrieve[i].length());
            String sourceName=name.substring(0,sep);
            found=idAtSourceName.equals(idAtSource)&& sourceName.equals(source);
            }
          if(found)
            return found;
          }
        }
       }else
       {
         return true;
       }
       return found;
   }

	/**
	 * Documents pass only if content was requested. Other types pass only if they are applications
	 * or desktops whose access-client values include one of the requested client types; a missing
	 * access-client attribute rejects the resource.
	 */
	private boolean filterOnClientTypes(Resource resource){
		String resourceType = resource.getAttributeString("Citrix.ResourceType");
		if("Citrix.MPS.Document".equals(resourceType))
			return wantContent;
		// Only applications and desktops are returned
        if(!("Citrix.MPS.Application".equals(resourceType)) && !("Citrix.MPS.Desktop".equals(resourceType))) {
            return false;
        }
        Object[] dta = resource.getAttributeValues("Citrix.MPS.AccessClient");
        if (null != dta) {
            for (int i = 0; i < dta.length; i++) {
                if (clientTypes.contains(dta[i]))
                    return true;
            }
        } else 
            return false;
        return false;
    }
	    
    /**
     * Builds the set of attribute names to keep from a fixed base plus the groups each requested
     * detail adds, comparing detail names without regard to case, then removes the rest.
     */
    private void filterAttributes(Resource resource){
		// The fixed base names are kept even when no detail is requested.
		Set allowed=new HashSet(10);
		Set rade=new HashSet(10);
		boolean wantRadeDetails=false;
		/* These should always be included */
		allowed.add("Citrix.Id");
		allowed.add("Citrix.DisplayName");
		allowed.add("Citrix.Description");
		allowed.add("Citrix.NameOfSource");
		allowed.add("Citrix.IdAtSource");
		allowed.add("Citrix.ResourceType");
		allowed.add("Citrix.MPS.ClientType");
		allowed.add("Citrix.MPS.AccessClient");
		allowed.add("Citrix.MultiImageIcon");
		allowed.add("Citrix.Enabled");
		if(null!=desiredDetails){
		  for(int i=0,n=desiredDetails.length;i<n;i++)
		  {
			    String s=desiredDetails[i];
				if(s==null)
					continue;
				if("icon".equalsIgnoreCase(s)){
				   allowed.add("Citrix.DisplayIcon");
				}else if("file-type".equalsIgnoreCase(s)){
				   allowed.add("Citrix.MPS.PlaysFileExtension");
				   allowed.add("Citrix.MPS.PlaysFileType");
				   allowed.add("Citrix.MPS.PlaysMIMEType");
				}else if("defaults".equalsIgnoreCase(s)){
				   allowed.add("Citrix.DisplayPath");
				   allowed.add("Citrix.MPS.ShowOnDesktop");
				   allowed.add("Citrix.MPS.StartMenu.Show");
				   allowed.add("Citrix.MPS.StartMenu.Root");
				   allowed.add("Citrix.MPS.StartMenu.Path");
				   allowed.add("Citrix.MPS.RemoteAccessEnabled");
				   allowed.add("Citrix.MPS.HostId");
				   allowed.add("Citrix.MPS.HostId.Type");
				   allowed.add("Citrix.MPS.SessionId");
				   allowed.add("Citrix.MPS.Cookies");
				   allowed.add("Citrix.AccessURL");
				   allowed.add("Citrix.MPS.AppDisplaySize");	
				   allowed.add("Citrix.MPS.ColorDepth");
				   allowed.add("Citrix.MPS.AudioQuality");
				   allowed.add("Citrix.MPS.Encryption");
				   allowed.add("Citrix.MPS.PublisherName");
				   allowed.add("Citrix.MPS.SSLEnabled");
				   allowed.add("Citrix.MPS.SessionState");
				   allowed.add("Citrix.MPS.RadeInitialApp");
				   allowed.add("Citrix.MPS.RadeExtraCmdLine");
				   allowed.add("Citrix.MPS.RadeRunSaferLevel");
				}else if("rade-offline-mode".equalsIgnoreCase(s)){
				   allowed.add("Citrix.MPS.RadeOfflineMode");
				   allowed.add("Citrix.MPS.RadeLicenseType");
                } else if ("icon-info".equalsIgnoreCase(s)) {
                    allowed.add("Citrix.MultiImageIconInfo");
                } else if ("all".equalsIgnoreCase(s)) {
                    // all switches off the keep-list pruning, so every attribute stays except
                    // these three, which are removed unless another requested detail also allows
                    // them.
                    wantRadeDetails = true;
                    rade.add("Citrix.MPS.RadeOfflineMode");
                    rade.add("Citrix.MPS.RadeLicenseType");
                    rade.add("Citrix.MultiImageIconInfo");
                }
		  }
		}
		// loop through the attributes and remove those that are not wanted
		List toBeRemoved=new ArrayList();
		if (!wantRadeDetails){
          for(Iterator iter = resource.getAttributeNames(); iter.hasNext();) {
               String name = (String)iter.next();
               boolean inSet=allowed.contains(name);
			   if(!inSet)
               		// remove it
                    toBeRemoved.add(name);
          }
        }
		// Example: details all and icon-info keep every attribute but remove the offline-mode and
		// licence-type entries, because icon info is in the allowed set.
		rade.removeAll(allowed);
		toBeRemoved.addAll(rade);
       
		// Names are gathered first and removed afterwards, so the resource is not changed while
		// its attribute names are being iterated.
		for(Iterator iter = toBeRemoved.iterator(); iter.hasNext();) {
				String name = (String)iter.next();
				resource.removeAttribute(name);
		}
	  }

       /**
        * Returns the context built in the constructor, which holds the token, the sources and the
        * client device.
        */
       public RequestContext getContext(){
          return requestContext;
       }
}
