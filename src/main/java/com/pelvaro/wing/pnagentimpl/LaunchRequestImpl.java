/*
 * Turns an incoming resource request into a request that can be described or launched. The
 * constructor checks the input, works out the client types and access token, fills in the request
 * context's client device and access preferences, and builds a core context from them. It reads
 * the resource string as a farm:app name pair, or, when a host id is present, as a session id to
 * reconnect to. Later calls look the resource up through the provider engine with that core
 * context, then either describe it or pass it to its launch behavior. Source I/O failures become
 * resource-unavailable errors. All fields are set in the constructor; later calls only read them.
 */
package com.pelvaro.wing.pnagentimpl;

import com.pelvaro.authentication.tokens.AccessToken;
import com.pelvaro.wi.util.Trace;
import com.pelvaro.wing.AccessPrefs;
import com.pelvaro.wing.AccessTokenException;
import com.pelvaro.wing.AccessTokenInvalidException;
import com.pelvaro.wing.AppLaunchInfo;
import com.pelvaro.wing.AppLaunchParams;
import com.pelvaro.wing.CommonAppLaunchInfo;
import com.pelvaro.wing.ICAFile;
import com.pelvaro.wing.NoSuchResourceException;
import com.pelvaro.wing.RADFile;
import com.pelvaro.wing.ResourceUnavailableException;
import com.pelvaro.wing.ResourceUseException;
import com.pelvaro.wing.SourceIOException;
import com.pelvaro.wing.StreamedAppLaunchInfo;
import com.pelvaro.wing.UnsupportedResourceOperationException;
import com.pelvaro.wing.core.Context;
import com.pelvaro.wing.core.Provider;
import com.pelvaro.wing.core.Query;
import com.pelvaro.wing.core.Resource;
import com.pelvaro.wing.core.Source;
import com.pelvaro.wing.core.mpssource.MPSLaunch;
import com.pelvaro.wing.core.xmlclient.util.AccessTokenConverter;
import com.pelvaro.wing.facadesupport.Support;
import com.pelvaro.wing.pnagent.LaunchRequest;
import com.pelvaro.wing.pnagent.RequestContext;
import com.pelvaro.wing.types.Address;
import com.pelvaro.wing.types.ClientType;
import com.pelvaro.wing.types.KeyPassthroughOption;
import com.pelvaro.wing.util.FileNames;
import com.pelvaro.wing.util.Strings;
import com.pelvaro.wing.webpn.ResourceInfo;
import com.pelvaro.xml.PNAgentProtocol.PNAgentResourceRequest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class LaunchRequestImpl implements LaunchRequest {
  /**
   * This is a static final field, so it is read once when the class loads; a change to the trace
   * setting after that is not seen here.
   */
  private static final boolean LAUNCH_TRACING_ENABLED = Trace.enabled("Launch");

  private RequestContext requestContext;
  private Provider engine;
  private String appName;
  private String farmName;
  private String reconnectId;
  private Context coreContext;
  private String icaTemplateFileName;
  /**
   * When true, lookups and getResourceId use reconnectId; when false, they use appName and
   * farmName.
   */
  private boolean isReconnect;
  /**
   * Holds ClientType values parsed from the request; strings that ClientType.fromString cannot map
   * are left out.
   */
  private Set clientTypes;

  /**
   * Throws IllegalArgumentException for a null request, engine or source list, an empty resource,
   * a missing token with no credentials, or an unsafe template name. Token verification happens
   * before any context is built.
   */
  LaunchRequestImpl(PNAgentServiceImpl service, AccessToken accessToken,
      PNAgentResourceRequest resourceRequest, Provider providerEngine, Source[] knownSources,
      Map properties) throws AccessTokenInvalidException {

    if (resourceRequest == null || providerEngine == null || knownSources == null)
      throw new IllegalArgumentException(
          "LaunchRequestImpl cannot take a null param");

    if (resourceRequest.Resource == null || resourceRequest.Resource.length() == 0)
      throw new IllegalArgumentException(
          "PNAgentResourceRequest:Resource cannot be null");

    engine = providerEngine;

    clientTypes = new HashSet(5);

    // The ICA_30 default applies only when the ClientType array is absent. A present array whose
    // entries are all unrecognised leaves the set empty.
    if (null != resourceRequest.ClientType) {
      for (int i = 0; i < resourceRequest.ClientType.length; i++) {
        ClientType type = ClientType.fromString(resourceRequest.ClientType[i]);
        if (null != type)
          clientTypes.add(type);
      }
    } else {
      clientTypes.add(ClientType.ICA_30);
    }

    // A token passed in takes precedence; the request's credentials are converted only when no
    // token was given.
    if (accessToken == null) {
      if (resourceRequest.Credentials == null)
        throw new IllegalArgumentException("AccessToken must not be null");
      accessToken = AccessTokenConverter
          .credentialsToAccessToken(resourceRequest.Credentials);
    }

    // verify the access token is supported by the active farms
    if (service != null)
      service.verifyAccessToken(accessToken);

    requestContext = new RequestContextImpl(accessToken,
                                            knownSources);

    // supplied client name
    if (resourceRequest.ClientName != null) {
      String clientName = resourceRequest.ClientName;
      requestContext.getClientDevice().setClientName(clientName);
    }

    // supplied client address
    if (resourceRequest.ClientAddress != null
        && Strings.isValidString(resourceRequest.ClientAddress, false, false,
                                                false, "0123456789abcdefABCDEF:.")) {
      Address address = new Address(resourceRequest.ClientAddress);
      requestContext.getClientDevice().setSuppliedAddress(address);
    }

    // build client context
    AccessPrefs userAccessPrefs = requestContext.getAccessPrefs();
    // Display, audio, color, template and key-passthrough preferences come only from ICA_Options.
    // Without it, the context's existing preferences are left unchanged.
    if (resourceRequest.ICA_Options != null) {
      userAccessPrefs.setAppDisplaySize(Support
          .pnaDisplaySizeToAppDisplaySize(resourceRequest.ICA_Options.DisplaySize));
      // The same DisplaySize value decides both the display size set above and the seamless flag.
      boolean noWindow = Support
          .pnaDisplaySizeToSeamlessFlag(resourceRequest.ICA_Options.DisplaySize);

      userAccessPrefs.setSeamless(new Boolean(noWindow));

      userAccessPrefs.setAudioQuality(Support
          .pnaAudioToAudioQuality(resourceRequest.ICA_Options.Audio));


      userAccessPrefs
          .setColorDepth(Support
              .pnaColorDepthToColorDepth(resourceRequest.ICA_Options.ColorDepth));

      // The name is checked before it is stored, so getICATemplateFileName returns either null or
      // a name that passed FileNames.isSafe with ".ica".
      if (resourceRequest.ICA_Options.ICA_TemplateFile != null) {
        if (!isSafeTemplateICAFileName(resourceRequest.ICA_Options.ICA_TemplateFile))
          throw new IllegalArgumentException("Unsafe ICA template file name");
        icaTemplateFileName = resourceRequest.ICA_Options.ICA_TemplateFile;
      }

      KeyPassthroughOption keyPassthroughOption =
          Support.pnaKeyPassthroughToKeyPassthroughOption(resourceRequest.ICA_Options.TransparentKeyPassthrough);
      if (LAUNCH_TRACING_ENABLED) {
        Trace.trace(this,
                       "LaunchRequestImpl: requested keyPassthroughOption=" +
                       keyPassthroughOption);
      }
      userAccessPrefs.setKeyPassthroughOption(keyPassthroughOption);

      if (resourceRequest.ICA_Options.SpecialFolderRedirection != null) {
        userAccessPrefs.setSpecialFolderRedirectionEnabled(new Boolean(resourceRequest.ICA_Options.SpecialFolderRedirection.Enabled));
      }
    }

    // Matching ignores case. "sson" and "smartcard_sson" turn on passthrough auth, and
    // "smartcard_prompt" and "smartcard_sson" turn on smart-card auth below. A null or other
    // method sets both flags to FALSE, so each flag is always set explicitly.
    if (resourceRequest.LogonMethod != null && (resourceRequest.LogonMethod.equalsIgnoreCase("sson") || (resourceRequest.LogonMethod.equalsIgnoreCase("smartcard_sson"))))
     userAccessPrefs.setPassthroughAuth(Boolean.TRUE);
    else userAccessPrefs.setPassthroughAuth(Boolean.FALSE);

    if (resourceRequest.LogonMethod != null && (resourceRequest.LogonMethod.equalsIgnoreCase("smartcard_prompt") || (resourceRequest.LogonMethod.equalsIgnoreCase("smartcard_sson"))))
          userAccessPrefs.setSmartCardAuth(Boolean.TRUE);
    else userAccessPrefs.setSmartCardAuth(Boolean.FALSE);

    if (LAUNCH_TRACING_ENABLED) {
      Trace.trace(this, "LaunchRequestImpl: accessPrefs=" + userAccessPrefs);
    }

    // Built only after the device and preferences are filled in, because every lookup and launch
    // later runs with this context.
    coreContext = new PNACoreContextImpl(requestContext.getActiveFarms(),
                                         requestContext.getClientDevice(),
                                         userAccessPrefs);

    // a host id means the resource names a session to reconnect to
    if (resourceRequest.HostId == null) {
      // Without a host id the resource is a name to split. With one, the whole string is kept as
      // the session id, and appName and farmName stay null.
      isReconnect = false;
      extractAppAndFarm(resourceRequest.Resource);
    } else {
      isReconnect = true;
      reconnectId = resourceRequest.Resource;
    }
  }

  /**
   * Splits at the first colon only. "f1:Word" gives farm "f1" and app "Word"; "Word" gives app
   * "Word" and a null farm; "a:b:c" gives farm "a" and app "b:c".
   */
  private void extractAppAndFarm(String resource) {
    // Extract appName from farm:app format
    int idx = resource.indexOf(':');
    if (idx < 0) {
      this.appName = resource;
    } else {
      this.appName = resource.substring(idx + 1, resource.length());
      this.farmName = resource.substring(0, idx);
    }
  }

  // Generic helper to locate the core resource for this request
  private Resource getCoreResource() throws ResourceUnavailableException,
      AccessTokenException, NoSuchResourceException {
    // A reconnect searches by resource id; otherwise the search is by application name and
    // optional farm name.
    Query query;
    if (isReconnect)
      query = Support.buildResourceIdQuery(reconnectId);
    else
      query = Support.buildNameAndFarmQuery(appName, farmName);
    Resource resources[] = null;
    try {
      // Only the first resource returned is used, even when the query matches several.
      resources = engine.findResources(query, coreContext).getResources();
    } catch (SourceIOException e) {
      if (LAUNCH_TRACING_ENABLED) {
        Trace.trace(this, "getCoreResource - failed to find resource", e);
      }
      throw new ResourceUnavailableException("Failure looking for " +
                                             "resource " + appName, null, e);
    }
    // A missing enabled attribute counts as true. A first match explicitly marked disabled is
    // reported as NoSuchResourceException, the same as no match at all.
    if (resources.length == 0 ||
        !resources[0].getBooleanAttribute("Citrix.Enabled", true))
      throw new NoSuchResourceException("Missing resource", appName);
    return resources[0];
  }


  /**
   * Performs a fresh lookup on each call; nothing is cached between calls.
   */
  public ResourceInfo getTarget() throws AccessTokenException, ResourceUnavailableException, NoSuchResourceException {
    Resource resource = getCoreResource();
    return Support.makeInfoObject(resource);
  }

  /*===========================================
  * LaunchRequest public interface implemetation
  *===========================================*/

  public AppLaunchInfo launchApp() throws AccessTokenException,
      ResourceUnavailableException, NoSuchResourceException {
    // Always launches with ICA_30 parameters and casts the result to AppLaunchInfo. The catch
    // narrows the checked exceptions to those this method declares.
    try {
      return (AppLaunchInfo)launchApp(new AppLaunchParams(ClientType.ICA_30));
    } catch (ResourceUseException e) {
      // this method only declares ResourceUnavailableException, so
      // any other ResourceUseException is converted to one
      if (e instanceof ResourceUnavailableException)
         throw (ResourceUnavailableException)e;

      // Keeps the original message, resource id and cause, so only the exception type changes.
      throw new ResourceUnavailableException(e.getMessage(), e.getResourceId(), e);
    }
  }

  /**
   * ICA_30 and RADE are the only accepted client types; any other type throws before the resource
   * is looked up. A resource without launch behavior throws UnsupportedResourceOperationException,
   * and a source I/O failure during launch becomes ResourceUnavailableException.
   */
  public CommonAppLaunchInfo launchApp(AppLaunchParams params)
	        throws AccessTokenException, ResourceUseException, NoSuchResourceException {
       ClientType launchClientType = params.getLaunchClientType();
       // only these client types are supported
       if (launchClientType != ClientType.ICA_30 && launchClientType != ClientType.RADE) {
           throw new UnsupportedOperationException("ClientType not supported: " + launchClientType);
       }
       Resource resource = getCoreResource();
       MPSLaunch launcher = (MPSLaunch) resource.getBehavior("Citrix.MPS.Launch");

       if (launcher == null) {
           throw new UnsupportedResourceOperationException("Resource does not have launch behavior", appName);
       }
       // Each launch gets its own new HashMap as its first argument.
       try {
           // Do the launch
           return launcher.launch(new HashMap(5), coreContext, params);
       } catch (SourceIOException e) {
           if (LAUNCH_TRACING_ENABLED) {
               Trace.trace(this, "launchApp - failed to launch app", e);
           }
           throw new ResourceUnavailableException(appName + " is not available", appName, e);
       }
   }

  /**
   * Passes straight to Support; this request's state is not used.
   */
  public ICAFile convertToICAFile(AppLaunchInfo launchInfo, ICAFile icaFile, ICAFile template) {
    return Support.convertToICAFile(launchInfo, icaFile, template);
  }
  public RADFile convertToRADFile(StreamedAppLaunchInfo launchInfo) {
    return Support.convertToRADFile(launchInfo);
  }

  public RequestContext getContext() {
    return requestContext;
  }
  public String getICATemplateFileName() {
    return icaTemplateFileName;
  }

  /**
   * Returns the field itself, not a copy, so a caller's changes alter this request's client types.
   */
  public Set getClientTypes() {
    return clientTypes;
  }

  // Template file names must be safe and must have the ".ica" extension.
  private boolean isSafeTemplateICAFileName(String fileName) {
    return FileNames.isSafe(fileName, ".ica");
  }

  /**
   * Gives "Session: s1" for a reconnect. For a name with no farm part it gives "Farm: null App:
   * Word", because string concatenation renders null as "null".
   */
  public String getResourceId() {
    if (isReconnect)
      return "Session: " + reconnectId;
    else
      return "Farm: " + farmName + " App: " + appName;
  }
}
