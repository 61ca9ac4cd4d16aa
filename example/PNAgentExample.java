/*
 * Demo driver with three roles: farm builds sample data, the two adaptor methods give the library
 * bundles and resource files, and main wires a Configuration to a PNAgentService and runs jobs.
 * Each job reads an XML request file as UTF-8, parses it with the service call for its kind and
 * prints the reply or generated launch file. A failing job is reported and the loop goes on to the
 * next one.
 */
import com.pelvaro.stubs.StubFarm;
import com.pelvaro.wing.AppLaunchParams;
import com.pelvaro.wing.ICAFile;
import com.pelvaro.wing.StaticEnvironmentAdaptor;
import com.pelvaro.wing.StreamedAppLaunchInfo;
import com.pelvaro.wing.config.Configuration;
import com.pelvaro.wing.core.Resource;
import com.pelvaro.wing.pnagent.ChangePasswordRequest;
import com.pelvaro.wing.pnagent.LaunchRequest;
import com.pelvaro.wing.pnagent.PNAgentService;
import com.pelvaro.wing.pnagentimpl.PNAgentBuilderImpl;
import com.pelvaro.wing.types.AppDisplaySize;
import com.pelvaro.wing.types.AudioQuality;
import com.pelvaro.wing.types.ClientCookie;
import com.pelvaro.wing.types.ClientType;
import com.pelvaro.wing.types.ColorDepth;
import com.pelvaro.wing.types.EncryptionLevel;
import com.pelvaro.wing.util.ResourceBundleFactory;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The web site's part: builds the service over two stand-in farms, then handles the pairs
 * JOB FILE (JOB one of enum, launch, reconnect, password) in order and prints each response.
 */
public class PNAgentExample implements StaticEnvironmentAdaptor
{
    public ResourceBundleFactory getResourceBundleFactory(final String name)
    {
        // The parameter is final because the anonymous factory captures it; each getBundle call
        // does a fresh ResourceBundle lookup with its usual locale fallback and throws
        // MissingResourceException when nothing fits.
        return new ResourceBundleFactory() {
            public ResourceBundle getBundle(Locale locale) {
                return ResourceBundle.getBundle(name, locale);
            }
        };
    }

    public InputStream getResourceStream(String category, String path)
    {
        // Every category and path finds nothing here, which StaticEnvironmentAdaptor defines null
        // to mean.
        return null;
    }

    /**
     * A farm publishing to alice three applications, a desktop and a document.
     */
    static StubFarm farm(String name, String server)
    {
        StubFarm farm = new StubFarm(name, new String[] { server });
        // One user with a password; every item below is published only to this one-name user list.
        farm.addUser("alice", "secret", 30);
        String[] users = { "alice" };
        Resource word = farm.publish("Citrix.MPS.Application", "Word", "Word", users);
        // Start-menu, display size, colour, audio and encryption settings go on the first
        // application only.
        word.setAttribute("Citrix.DisplayPath", "\\Office\\");
        word.setAttribute("Citrix.MPS.StartMenu.Show", Boolean.TRUE);
        word.setAttribute("Citrix.MPS.StartMenu.Path", "Office");
        word.setAttribute("Citrix.MPS.AppDisplaySize", AppDisplaySize.pixels(1024, 768));
        word.setAttribute("Citrix.MPS.ColorDepth", ColorDepth.BITS_24);
        word.setAttribute("Citrix.MPS.AudioQuality", AudioQuality.HIGH);
        word.setAttribute("Citrix.MPS.Encryption", EncryptionLevel.RC5_128);
        Resource mail = farm.publish("Citrix.MPS.Application", "Mail", "Mail", users);
        mail.setAttribute("Citrix.MPS.Cookies", new ClientCookie("lang", "mail", "en"));
        Resource notes = farm.publish("Citrix.MPS.Application", "Notes", "Notes", users);
        // The farm name goes into the desktop's display name and the document path, so the two
        // farms' items can be told apart.
        Resource desktop = farm.publish("Citrix.MPS.Desktop", "Desktop", name + " Desktop", users);
        Resource[] launchable = { word, mail, notes, desktop };
        // Every launchable item accepts both client types; the document gets no access-client
        // attribute.
        for (int i = 0; i < launchable.length; i++)
            launchable[i].setAttributeValues("Citrix.MPS.AccessClient", new Object[] { ClientType.ICA_30, ClientType.RADE });
        Resource doc = farm.publish("Citrix.MPS.Document", "Handbook", "Handbook", users);
        doc.setAttribute("Citrix.AccessURL", "file://docs/" + name + "/handbook.pdf");
        return farm;
    }

    public static void main(String[] args) throws Exception
    {
        Configuration config = new Configuration();
        config.getMPSFarmConfigs().add(farm("FarmA", "127.0.0.1"));
        config.getMPSFarmConfigs().add(farm("FarmB", "127.0.0.2"));
        PNAgentService service = new PNAgentBuilderImpl().createService(config, new PNAgentExample());
        // The first configured farm becomes the token validator; the cast holds because both
        // configs added above come from farm, which returns StubFarm.
        service.setAccessTokenValidator((StubFarm) config.getMPSFarmConfigs().get(0));

        // Arguments are taken in pairs, job then file; with an odd count the last argument is
        // ignored, so three arguments run one job.
        for (int i = 0; i + 1 < args.length; i += 2) {
            File file = new File(args[i + 1]);
            System.out.println("== " + args[i] + " " + file);
            try {
                // Decoded as UTF-8 whatever encoding the file itself declares.
                String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
                if (args[i].equals("enum")) {
                    System.out.println(service.generateEnumerationResponse(service.parseEnumerationRequest(xml, null).getAllResources()));
                } else if (args[i].equals("launch")) {
                    LaunchRequest launch = service.parseLaunchRequest(xml, null);
                    // The RADE path is taken only when the client lacks ICA_30; a client offering
                    // both gets an ICA file.
                    if (launch.getClientTypes().contains(ClientType.RADE) && !launch.getClientTypes().contains(ClientType.ICA_30)) {
                        StreamedAppLaunchInfo info = (StreamedAppLaunchInfo) launch.launchApp(new AppLaunchParams(ClientType.RADE));
                        System.out.println(launch.convertToRADFile(info));
                    } else {
                        ICAFile template = null;
                        if (launch.getICATemplateFileName() != null) {
                            // The template name is resolved against the request file's folder;
                            // when that file does not exist the launch goes ahead with a null
                            // template.
                            File t = new File(file.getParentFile(), launch.getICATemplateFileName());
                            if (t.exists())
                                template = new ICAFile(new String(Files.readAllBytes(t.toPath()), "UTF-8"));
                        }
                        System.out.println(launch.convertToICAFile(launch.launchApp(), null, template));
                    }
                } else if (args[i].equals("reconnect")) {
                    System.out.println(service.generateReconnectResponse(service.parseReconnectRequest(xml, null).getReconnectableSessions()));
                } else if (args[i].equals("password")) {
                    ChangePasswordRequest change = service.parseChangePasswordRequest(xml);
                    // Token checks are printed before the change is tried, and changePassword runs
                    // whatever they report.
                    System.out.println("valid: " + change.isAccessTokenValid() + ", expired: " + change.isAccessTokenExpired());
                    System.out.println("change: " + change.changePassword());
                    System.out.println(change.getChangePasswordResponse());
                } else {
                    System.out.println("Unknown job " + args[i]);
                }
            } catch (Exception e) {
                // Prints the exception's class and message, then the loop moves on to the next
                // pair.
                System.out.println(e.getClass().getName() + ": " + e.getMessage());
            }
        }
    }
}
