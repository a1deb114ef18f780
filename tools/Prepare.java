/*
 * Gets target/ ready for compiling and testing, in the fixed order that main sets. Every output
 * goes under the absolute target folder, while inputs such as src/main/java, src/main/res and
 * left-out.txt resolve against the working directory. Unpacking the main AARs fills two shared
 * collections, the resource folders and the library package names, which runAapt turns into -S and
 * --extra-packages arguments; the test AARs add classes only. Empty stamp files under
 * target/aar-stamps mean each AAR is unpacked only once for each side, but its resource folder and
 * package are gathered again on every run.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by maven-antrun-plugin before compiling (from the project's root):
 * copies src/main/java without the files named in left-out.txt to target/src, unpacks the AARs that
 * maven-dependency-plugin copied (classes into target/classes or target/test-classes, res with the rewrites
 * aapt 1 needs), runs aapt for R.java and the resources apk, and writes Robolectric's test_config.properties.
 * Arguments: the framework-res.apk that aapt links against, and Robolectric's nativeruntime-dist-compat jar.
 */
public class Prepare {
    /**
     * Absolute, so paths built from it do not depend on how later code resolves relative paths;
     * the other inputs assume the working directory is the project root.
     */
    static final Path TARGET = Paths.get("target").toAbsolutePath();

    /**
     * The order matters: the main AARs must be unpacked before runAapt so that resDirs and
     * packages are filled, and the test config points at the apk that aapt writes. The arguments
     * are read only at runAapt and at the font copy, so a missing argument fails after the sources
     * are copied and the AARs unpacked.
     */
    public static void main(String[] args) throws Exception {
        copySources();
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        unpackAars(TARGET.resolve("aars/main"), TARGET.resolve("classes"), resDirs, packages);
        unpackAars(TARGET.resolve("aars/test"), TARGET.resolve("test-classes"), null, null);
        runAapt(args[0], resDirs, packages);
        writeTestConfig();
        copyRobolectricFonts(Paths.get(args[1]));
    }

    /**
     * Robolectric's native graphics look up the classpath folder "fonts/", which the app's own package fonts
     * would answer first; a copy of its fonts in target/test-classes comes before target/classes.
     */
    static void copyRobolectricFonts(Path jar) throws IOException {
        try (ZipFile zip = new ZipFile(jar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                // Only files under fonts/ are taken; directory entries are skipped because
                // createDirectories makes the parents.
                if (!e.getName().startsWith("fonts/") || e.isDirectory()) continue;
                Path to = TARGET.resolve("test-classes").resolve(e.getName());
                // A font that already exists is left alone, so on a second run Files.copy, which
                // throws on an existing target, is never reached.
                if (Files.exists(to)) continue;
                Files.createDirectories(to.getParent());
                try (InputStream in = zip.getInputStream(e)) {
                    Files.copy(in, to);
                }
            }
        }
    }

    /** left-out.txt: one path a line, then the reason; '#' starts a comment line. */
    static Set<String> leftOut() throws IOException {
        Set<String> out = new HashSet<>();
        for (String line : Files.readAllLines(Paths.get("left-out.txt"))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            // Only the first whitespace-separated token is kept: "src/main/java/a/B.java needs X"
            // gives "src/main/java/a/B.java", which is the form copySources compares against.
            out.add(line.split("\\s+", 2)[0]);
        }
        return out;
    }

    static void copySources() throws IOException {
        Set<String> skip = leftOut();
        Path src = Paths.get("src/main/java"), dst = TARGET.resolve("src");
        // The copy is rebuilt on every run, so a file that was deleted or newly left out does not
        // linger, and Files.copy without a replace option cannot hit an existing file.
        deleteTree(dst);
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Files.walk on the relative src path gives names like src/main/java/a/B.java; the
                // separator is turned into '/' so that left-out.txt entries also match on Windows.
                if (skip.contains(f.toString().replace(File.separatorChar, '/'))) continue;
                Path to = dst.resolve(src.relativize(f).toString());
                Files.createDirectories(to.getParent());
                Files.copy(f, to);
            }
        }
    }

    /**
     * A null resDirs marks the test side: its classes are unpacked, but no resources are copied
     * and no packages are collected. The AARs are sorted so that the order of the resource
     * folders, and the order in which later jars overwrite classes, stays the same from run to
     * run.
     */
    static void unpackAars(Path dir, Path classes, List<Path> resDirs, Set<String> packages) throws IOException {
        if (!Files.isDirectory(dir)) return;
        Path resRoot = TARGET.resolve("aar-res");
        List<Path> aars;
        try (Stream<Path> s = Files.list(dir)) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // The .main and .test suffixes give separate stamps, so the same AAR can be unpacked
            // into both classes and test-classes.
            Path stamp = TARGET.resolve("aar-stamps").resolve(name + (resDirs == null ? ".test" : ".main"));
            Path res = resRoot.resolve(name);
            if (!Files.exists(stamp)) {
                // Stale resources from an earlier, unstamped attempt are removed before extracting
                // again.
                if (resDirs != null) deleteTree(res);
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        // Both classes.jar and any jars under libs/ are exploded into the same
                        // classes folder, where later entries replace earlier ones.
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            try (InputStream in = zip.getInputStream(e)) {
                                unjar(in, classes);
                            }
                        } else if (resDirs != null && (n.startsWith("res/") || n.equals("R.txt")
                                || n.equals("AndroidManifest.xml"))) {
                            Path to = res.resolve(n);
                            Files.createDirectories(to.getParent());
                            try (InputStream in = zip.getInputStream(e)) {
                                // Only XML under res/ goes through rewrite; R.txt, the manifest
                                // and binary resources are copied byte for byte.
                                if (n.startsWith("res/") && n.endsWith(".xml")) {
                                    Files.writeString(to, rewrite(new String(in.readAllBytes(), "UTF-8")));
                                } else {
                                    Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
                                }
                            }
                        }
                    }
                }
                // The stamp is made only after the whole archive is extracted, so an exception
                // part-way leaves no stamp and the AAR is unpacked again on the next run.
                Files.createDirectories(stamp.getParent());
                Files.createFile(stamp);
            }
            // This part runs on every build, stamped or not, because resDirs and packages start
            // empty in each run.
            if (resDirs == null) continue;
            Path rtxt = res.resolve("R.txt");
            if (Files.isDirectory(res.resolve("res"))) resDirs.add(res.resolve("res"));
            // A library with an empty or absent R.txt declares no resources, so its package is not
            // added and aapt makes no R class for it. The first package="..." in the manifest
            // gives the name, for example package="a.b" adds a.b.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(res.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }
    }

    /** The three things aapt 1 rejects in newer library resources. */
    static String rewrite(String xml) {
        // Drops format from an android: attribute that has name before format: <attr
        // name="android:textColor" format="color"/> becomes <attr name="android:textColor"/>.
        // Attributes outside the android: namespace keep their format.
        xml = xml.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        // The same as above when format comes first: <attr format="color"
        // name="android:textColor"/> becomes <attr name="android:textColor"/>.
        xml = xml.replaceAll("(<attr)\\s+format=\"[^\"]*\"(\\s+name=\"android:[^\"]+\")", "$1$2");
        // <id name="x"/> becomes <item type="id" name="x"/>.
        xml = xml.replaceAll("<id\\s+name=", "<item type=\"id\" name=");
        return xml;
    }

    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // module-info.class is skipped, and so is everything under META-INF except the
            // .kotlin_module files.
            if (e.isDirectory() || n.equals("module-info.class")) continue;
            if (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module")) continue;
            Path to = classes.resolve(n);
            Files.createDirectories(to.getParent());
            // Files.copy reads a ZipInputStream only to the end of the current entry, so each call
            // writes just one file.
            Files.copy(zin, to, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * The app's own res comes first in the list. aapt lets the leftmost -S folder win when names
     * clash, and --auto-add-overlay lets the later library folders add resources the app lacks.
     */
    static void runAapt(String frameworkRes, List<Path> aarRes, Set<String> packages) throws Exception {
        Path gen = TARGET.resolve("generated-sources/r");
        // R.java is generated fresh each time, so ids or packages that were dropped leave no old
        // sources behind.
        deleteTree(gen);
        Files.createDirectories(gen);
        List<Path> all = new ArrayList<>();
        all.add(Paths.get("src/main/res").toAbsolutePath());
        all.addAll(aarRes);
        // Every @+id up front, so that forward @id references link.
        Set<String> ids = new TreeSet<>();
        // Ids may contain letters, digits, '_' and '.'. Every XML file is scanned, not just
        // layouts, and the TreeSet removes duplicates and sorts them, so "@+id/title" used in two
        // layouts gives one item and ids.xml comes out the same each run.
        Pattern plusId = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        for (Path dir : all) {
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                    Matcher m = plusId.matcher(Files.readString(f));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        // This folder is rewritten on every run and passed as the last -S, so it adds declarations
        // without overriding any resource.
        Path idRes = TARGET.resolve("aar-res/_ids/res");
        Files.createDirectories(idRes.resolve("values"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idRes.resolve("values/ids.xml"), sb.append("</resources>\n").toString());

        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", frameworkRes));
        for (Path dir : all) {
            cmd.add("-S");
            cmd.add(dir.toString());
        }
        cmd.add("-S");
        cmd.add(idRes.toString());
        // -A is passed only when an assets folder exists.
        if (Files.isDirectory(Paths.get("src/main/assets"))) {
            cmd.add("-A");
            cmd.add("src/main/assets");
        }
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            // aapt joins packages with ':' and writes an R class with the same ids for each one,
            // for example a.b:c.d.
            cmd.add(String.join(":", packages));
        }
        // -J is where R.java goes (with -m making the package folders), and -F is the resources
        // apk that writeTestConfig points Robolectric at.
        cmd.addAll(List.of("-J", gen.toString(), "-F", TARGET.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's messages to the build log, and any nonzero exit stops the build.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static void writeTestConfig() throws IOException {
        Path f = TARGET.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        // These properties point at the resources.ap_ from runAapt and at the app's own manifest,
        // so runAapt must have run first.
        Files.writeString(f, "android_resource_apk=" + TARGET.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_custom_package=com.alrilin.android\n");
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each folder is empty by the
            // time it is deleted; a missing folder is a no-op.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
