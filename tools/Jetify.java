// Rewrites AARs built on the old support library (android.support.*) to AndroidX, in place, with Google's
// jetifier-processor (classes, res and manifest), so tools/android-res.sh unpacks them like any other AAR.
// Run by maven-antrun-plugin in generate-sources (pom.xml, execution "jetify", which puts jetifier-processor
// and its dependencies on the class path), after copy-dependencies has copied the AARs into target/aar/main
// and before tools/android-res.sh unpacks them. jetifier-standalone (the CLI) is not served, hence this
// launcher (Java's single-file source mode).
// usage: java -cp <jetifier-processor and its dependencies> tools/Jetify.java DIR NAME.aar...
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = null;
        for (int i = 1; i < args.length; i++) {
            File aar = new File(args[0], args[i]);
            // a marker newer than the AAR: this copy is jetified already (copy-dependencies keeps a newer copy)
            File done = new File(args[0], "." + args[i] + ".jetified");
            if (!aar.isFile()) {
                throw new IllegalArgumentException("no " + aar + " (pom.xml names the AARs to jetify with their versions)");
            }
            if (done.lastModified() >= aar.lastModified()) {
                continue;
            }
            if (processor == null) {
                // reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing, allowAmbiguousPackages, stripSignatures,
                // dataBindingVersion, timestampsPolicy
                processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null,
                        TimestampsPolicy.Companion.getKEEP_PREVIOUS());
            }
            File tmp = new File(Files.createTempDirectory("jetify").toFile(), args[i]);
            processor.transform2(Set.of(new FileMapping(aar, tmp)), true, false);
            Files.move(tmp.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
            tmp.getParentFile().delete();
            Files.write(done.toPath(), new byte[0]);
            System.out.println("jetified " + aar);
        }
    }
}
