/*
 * Build step (not app code), run by the pom with the JDK's source launcher:
 *   java build-tools/AndroidResources.java <basedir> <targetdir> <r-package>
 * 1. Unpacks the AAR libraries that Maven copied to target/aars/{main,test}: their classes into
 *    target/classes, their res/ into target/aar-res/<aar>/res, rewritten so that Debian's aapt 1
 *    (API 29 framework) reads them.
 * 2. Runs aapt over the app's res and the libraries' res: target/resources.ap_ (for Robolectric),
 *    the app's R.java (generated-sources/r) and the merged symbols (target/R.txt).
 * 3. Writes and compiles one R class per library package, holding that library's own symbols with
 *    the merged values.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * main runs three stages with their own freshness checks: the stamp file decides whether the AARs
 * are unpacked again, and the resources.ap_ timestamp decides whether aapt and the library R
 * classes run again.
 */
public class AndroidResources {
    /**
     * Written as the first line of the stamp, so raising it forces a fresh unpack even when the
     * AAR files are unchanged.
     */
    static final int STAMP_VERSION = 3;
    /**
     * Passed to aapt as the -I include and dumped by frameworkAttrs to learn which android:
     * attributes the framework defines.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * unpack drops resource folders whose -vN qualifier exceeds this: values-v31 is skipped,
     * drawable-v24 and values-v29 are kept.
     */
    static final int MAX_API = 29;

    public static void main(String[] args) throws Exception {
        // Expects exactly the three arguments shown in the header; fewer throw
        // ArrayIndexOutOfBoundsException.
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String rPackage = args[2];
        Path classes = target.resolve("classes"), aarRes = target.resolve("aar-res");
        List<Path> aars = new ArrayList<>();
        // main AARs come before test AARs and each group is sorted by file name, so the unpack
        // order is fixed; a class file present in several jars ends up as the copy from the last
        // one, since unjar replaces existing files.
        for (String scope : new String[] {"main", "test"}) {
            Path dir = target.resolve("aars").resolve(scope);
            if (Files.isDirectory(dir)) try (Stream<Path> s = Files.list(dir)) {
                s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aars::add);
            }
        }
        // The stamp records only file names and byte sizes, for example a first line of v3 and
        // then one line per AAR such as a name followed by 12345; contents and timestamps are not
        // compared.
        StringBuilder stamp = new StringBuilder("v" + STAMP_VERSION + "\n");
        for (Path a : aars) stamp.append(a.getFileName()).append(' ').append(Files.size(a)).append('\n');
        Path stampFile = target.resolve("aar-res.stamp");
        // The stamp must match exactly, so adding, removing or resizing any AAR triggers a full
        // unpack.
        boolean unpacked = Files.exists(stampFile) && Files.readString(stampFile).equals(stamp.toString());
        Set<String> frameworkAttrs = frameworkAttrs();
        if (!unpacked) {
            // Only aar-res is cleared; target/classes is kept, and unpacked class files overwrite
            // what is already there.
            deleteTree(aarRes);
            Files.createDirectories(classes);
            // A TreeSet keeps each missing name once, in sorted order, so attrs.xml comes out the
            // same for the same inputs.
            Set<String> missingAttrs = new TreeSet<>();
            for (Path aar : aars) unpack(aar, classes, aarRes, frameworkAttrs, missingAttrs);
            // This folder sits among the library folders, so runAapt passes it as one more -S
            // directory; it has no R.txt or manifest, so writeLibraryRs skips it.
            Path compat = aarRes.resolve("zz-compat-attrs/res/values");
            Files.createDirectories(compat);
            StringBuilder attrs = new StringBuilder("<resources>\n");
            // Each attribute renamed by rewrite gets a top-level declaration: a styleable entry
            // android_foo needs a defined attr, and the wide format list accepts a value of any of
            // those kinds.
            for (String a : missingAttrs) attrs.append("  <attr name=\"android_").append(a).append("\" format=\"float|reference|color|dimension|integer|boolean|string\"/>\n");
            Files.writeString(compat.resolve("attrs.xml"), attrs.append("</resources>\n").toString());
            // The stamp is written last, so an unpack that fails part way leaves an old or missing
            // stamp and the next run unpacks again.
            Files.writeString(stampFile, stamp.toString());
        }
        Path manifest = base.resolve("src/main/AndroidManifest.xml"), appRes = base.resolve("src/main/res");
        Path apk = target.resolve("resources.ap_");
        long newest = Math.max(newestTime(appRes), Files.getLastModifiedTime(manifest).toMillis());
        // A fresh unpack rewrites the stamp, which makes it newer than the apk and forces aapt to
        // run again.
        newest = Math.max(newest, Files.getLastModifiedTime(stampFile).toMillis());
        // aapt also runs when generated-sources/r is missing, even if the apk is newer than every
        // input.
        if (!Files.exists(apk) || Files.getLastModifiedTime(apk).toMillis() < newest
                || !Files.exists(target.resolve("generated-sources/r"))) {
            runAapt(base, target, rPackage, manifest, appRes, aarRes, apk);
            // Must follow runAapt, because writeLibraryRs reads the R.txt that aapt has just
            // written.
            writeLibraryRs(target, aarRes, classes, rPackage);
        }
    }

    static Set<String> frameworkAttrs() throws Exception {
        // Stderr is merged into stdout so one reader drains both and the process cannot stall on a
        // full error pipe.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Set<String> out = new HashSet<>();
        // Captures the name between android:attr/ and the following colon; a line naming
        // android:attr/textSize: adds textSize to the set.
        Pattern pat = Pattern.compile("spec resource 0x\\w+ android:attr/(\\w+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = pat.matcher(l);
                if (m.find()) out.add(m.group(1));
            }
        }
        // Waits only after the output has been read to its end.
        p.waitFor();
        return out;
    }

    static void unpack(Path aar, Path classes, Path aarRes, Set<String> frameworkAttrs, Set<String> missingAttrs) throws IOException {
        // The AAR file name without .aar becomes its folder under aar-res, holding res, R.txt and
        // the manifest.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path resOut = aarRes.resolve(name);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // classes.jar and every jar under libs/ are unpacked into the same classes
                // directory.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { unjar(in, classes); }
                } else if (n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    Files.createDirectories(resOut);
                    try (InputStream in = zip.getInputStream(e)) { Files.copy(in, resOut.resolve(n), StandardCopyOption.REPLACE_EXISTING); }
                } else if (n.startsWith("res/")) {
                    // The folder is the second path segment: res/values-v31/values.xml gives
                    // values-v31.
                    String folder = n.split("/")[1];
                    // The qualifier must be followed by a dash or the end of the name, so
                    // values-night-v31 matches with 31, while a qualifier such as -v31x does not
                    // match.
                    Matcher v = Pattern.compile("-v(\\d+)(-|$)").matcher(folder);
                    if (v.find() && Integer.parseInt(v.group(1)) > MAX_API) continue;
                    Path out = resOut.resolve(n);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                }
            }
        }
        // Rewrites run only when the AAR contained res/ entries that were kept.
        Path res = resOut.resolve("res");
        if (Files.isDirectory(res)) rewrite(res, frameworkAttrs, missingAttrs);
    }

    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            // Skips the jar manifest, multi-release version trees, module descriptors and
            // signature files, so per-jar metadata from several jars does not land in one classes
            // directory.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.startsWith("META-INF/versions/")
                    || n.endsWith("module-info.class") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
            Path out = classes.resolve(n);
            Files.createDirectories(out.getParent());
            // ZipInputStream reports end of stream at the end of the current entry, so this copies
            // just that entry.
            Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The rewrites aapt 1 needs, each answering an error it gives on newer AAR resources. */
    static void rewrite(Path res, Set<String> frameworkAttrs, Set<String> missingAttrs) throws IOException {
        List<Path> xmls;
        // Every XML file is listed first so the macro pass can see all files before any is
        // changed.
        try (Stream<Path> s = Files.walk(res)) { xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
        for (Path p : xmls) {
            // Macros are read from folders whose names start with values, and all of them are
            // gathered before any file is rewritten, so a layout can use a macro declared in
            // another file; a repeated name keeps the last value read.
            if (!p.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = macro.matcher(Files.readString(p));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path p : xmls) {
            String s = Files.readString(p), o = s;
            boolean values = p.getParent().getFileName().toString().startsWith("values");
            if (values) {
                // Macro declarations are removed after collection; their uses are expanded below.
                s = macro.matcher(s).replaceAll("");
                // Both the self-closing and the empty-element forms of an id declaration become an
                // id item.
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // A dimen ending in a percent sign becomes a fraction item: a dimen w holding 50%
                // turns into an item named w of type dimen with format fraction and the same 50%
                // body.
                s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                // Drops the format from android: attribute references, in either attribute order;
                // after this, each such reference starts with its name right after the tag.
                s = s.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                s = s.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
                StringBuffer b = new StringBuffer();
                // Framework attributes are written back unchanged; any other android:foo becomes
                // android_foo and is recorded so main can declare it.
                Matcher a = Pattern.compile("<attr name=\"android:(\\w+)\"").matcher(s);
                while (a.find()) {
                    String attr = a.group(1);
                    if (frameworkAttrs.contains(attr)) a.appendReplacement(b, a.group(0));
                    else { missingAttrs.add(attr); a.appendReplacement(b, "<attr name=\"android_" + attr + "\""); }
                }
                a.appendTail(b);
                s = b.toString();
                b = new StringBuffer();
                // Removes style items that set an android: attribute the framework lacks and keeps
                // the rest; quoteReplacement stops a dollar sign or backslash in a kept body from
                // being read as a group reference.
                Matcher item = Pattern.compile("<item\\s+name=\"android:(\\w+)\"[^>]*>[^<]*</item>").matcher(s);
                while (item.find()) item.appendReplacement(b, frameworkAttrs.contains(item.group(1)) ? Matcher.quoteReplacement(item.group(0)) : "");
                item.appendTail(b);
                s = b.toString();
            } else {
                // Outside values folders, every quoted @id/ reference becomes @+id/, so aapt
                // creates the id if no file declares it.
                s = s.replace("\"@id/", "\"@+id/");
            }
            // Up to five passes let a macro whose value names another macro resolve: @macro/a
            // becomes @macro/b in the first pass and b's value in the second; deeper chains or
            // unknown names are left as written.
            for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
                for (Map.Entry<String, String> e : macros.entrySet()) s = s.replace("@macro/" + e.getKey(), e.getValue());
            }
            // Only changed files are written, so untouched files keep their content and
            // timestamps.
            if (!s.equals(o)) Files.writeString(p, s);
        }
    }

    static void runAapt(Path base, Path target, String rPackage, Path manifest, Path appRes, Path aarRes, Path apk) throws Exception {
        Path gen = target.resolve("aapt-gen");
        // Clearing aapt-gen keeps R files from an earlier run out of the copy below.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -f overwrites existing output, -m creates package folders under -J, --auto-add-overlay
        // lets later -S folders add resources as well as override them, and --no-crunch skips PNG
        // processing; the app's res comes first, and aapt gives the leftmost -S folder precedence.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-S", appRes.toString()));
        try (Stream<Path> s = Files.list(aarRes)) {
            // Library folders are sorted so the aapt arguments are the same from run to run.
            for (Path d : s.sorted().collect(Collectors.toList())) {
                if (Files.isDirectory(d.resolve("res"))) { cmd.add("-S"); cmd.add(d.resolve("res").toString()); }
            }
        }
        // --custom-package puts the generated R in rPackage, and --output-text-symbols writes
        // R.txt into target, where writeLibraryRs reads it.
        cmd.addAll(List.of("-J", gen.toString(), "--custom-package", rPackage, "--output-text-symbols", target.toString(), "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            // Deleting the apk makes the timestamp check in main run aapt again on the next build.
            Files.deleteIfExists(apk);
            throw new IllegalStateException("aapt failed");
        }
        Path rDir = target.resolve("generated-sources/r");
        // generated-sources/r is cleared only after aapt succeeds, so a failed run leaves the
        // previous sources in place.
        deleteTree(rDir);
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path out = rDir.resolve(gen.relativize(f));
                Files.createDirectories(out.getParent());
                Files.copy(f, out);
            }
        }
    }

    /** One R class per library package: that library's own symbols, with the merged values. */
    static void writeLibraryRs(Path target, Path aarRes, Path classes, String rPackage) throws Exception {
        Map<String, String> merged = new HashMap<>();
        for (String l : Files.readAllLines(target.resolve("R.txt"))) {
            // A limit of 4 keeps the value whole: int[] styleable Foo { 0x1, 0x2 } gives the key
            // styleable Foo and the value int[] { 0x1, 0x2 }.
            String[] f = l.split(" ", 4);
            if (f.length == 4) merged.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        // A TreeMap orders packages, and libraries sharing a package add to one symbol set.
        Map<String, TreeSet<String>> byPackage = new TreeMap<>();
        try (Stream<Path> s = Files.list(aarRes)) {
            for (Path d : s.collect(Collectors.toList())) {
                Path rTxt = d.resolve("R.txt"), man = d.resolve("AndroidManifest.xml");
                // Skips folders without symbols or a manifest, including zz-compat-attrs.
                if (!Files.exists(rTxt) || !Files.exists(man) || Files.size(rTxt) == 0) continue;
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(man));
                // The app's own package is skipped because runAapt has already generated that R.
                if (!m.find() || m.group(1).equals(rPackage)) continue;
                TreeSet<String> syms = byPackage.computeIfAbsent(m.group(1), k -> new TreeSet<>());
                for (String l : Files.readAllLines(rTxt)) {
                    String[] f = l.split(" ", 4);
                    // Only the type and name are kept; each value comes from the merged R.txt.
                    if (f.length == 4) syms.add(f[1] + " " + f[2]);
                }
            }
        }
        Path src = target.resolve("library-r");
        // Sources of packages no longer present are removed before new ones are written.
        deleteTree(src);
        List<File> files = new ArrayList<>();
        for (Map.Entry<String, TreeSet<String>> e : byPackage.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String sym : e.getValue()) {
                String[] tn = sym.split(" ");
                // v is null when a library symbol is absent from the merged R.txt.
                String v = merged.get(sym);
                String decl;
                // A styleable with a merged value is an array when the value starts with int[];
                // without one, it is an array if some symbol begins with its name and an
                // underscore, and it gets an empty array; any other missing symbol gets 0.
                if (tn[0].equals("styleable") && (v == null ? isArraySymbol(e.getValue(), tn[1]) : v.startsWith("int[]"))) {
                    // substring(6) strips int[] and the space, leaving { 0x1, 0x2 }; substring(4)
                    // below strips int and the space.
                    decl = "public static final int[] " + tn[1] + " = " + (v == null ? "{}" : v.substring(6)) + ";";
                } else {
                    decl = "public static final int " + tn[1] + " = " + (v == null ? "0" : v.substring(4)) + ";";
                }
                // Declarations are grouped into one nested class per resource type, ordered by
                // type name.
                types.computeIfAbsent(tn[0], k -> new StringBuilder()).append("    ").append(decl).append('\n');
            }
            StringBuilder java = new StringBuilder("package " + e.getKey() + ";\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
                java.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            }
            Path f = src.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, java.append("}\n").toString());
            files.add(f.toFile());
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            // The classes are compiled straight into target/classes for release 17, without debug
            // information.
            boolean ok = javac.getTask(null, fm, null, List.of("-d", classes.toString(), "-nowarn", "-g:none", "--release", "17"),
                    null, fm.getJavaFileObjectsFromFiles(files)).call();
            if (!ok) throw new IllegalStateException("library R classes failed to compile");
        }
    }

    static boolean isArraySymbol(Set<String> syms, String name) {
        // Foo counts as an array when a symbol such as styleable Foo_bar is present.
        return syms.stream().anyMatch(s -> s.startsWith("styleable " + name + "_"));
    }

    /**
     * Returns 0 for a missing folder; directories count too, and an entry whose time cannot be
     * read counts as 0.
     */
    static long newestTime(Path dir) throws IOException {
        if (!Files.exists(dir)) return 0;
        try (Stream<Path> s = Files.walk(dir)) {
            return s.mapToLong(p -> { try { return Files.getLastModifiedTime(p).toMillis(); } catch (IOException e) { return 0; } }).max().orElse(0);
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each directory is empty when it
            // is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
