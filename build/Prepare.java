// Prepare.java: the Android part of the Maven build. It is run by exec-maven-plugin in generate-sources, from the project
// root, as `java build/Prepare.java` (JDK only, single file). Maven has already written, in pom order:
// target/aars-main.txt and target/aars-all.txt (AAR files; main vs. main+test).
//  1. Unpacks each AAR to target/aars/<n>-<name>/ and copies the contents of its classes.jar and libs/*.jar into
//     target/aar-classes and target/classes (test-only AARs, e.g. androidx.test:monitor: target/test-classes).
//     The unpacked res of the AARs are patched so that aapt v1 accepts them. This step is skipped when the stamps
//     show it was done already for the same AAR list.
//     Libraries that still use android.support.* (slidinguppanel, picasso) get their class files rewritten to androidx
//     with Jetifier's type table (target/tools/jetifier-core.jar, default.generated.config), as Gradle's Jetifier does.
//  2. Runs aapt on src/main/AndroidManifest.xml, src/main/res and the AARs' res: target/aapt/resources.ap_,
//     target/aapt/R.txt and the app's R.java in target/generated-sources/aapt (all left as they were if aapt fails).
//  3. Writes one R class per library package (androidx.appcompat.R, ...): the symbols of that library's R.txt with
//     the final values from aapt's R.txt.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class Prepare {
    /**
     * All paths below resolve against this relative directory, so the script must run from the
     * project root.
     */
    static final Path T = Paths.get("target");
    /**
     * Passed to aapt with -I; main stops with an error before any work when this file is absent.
     */
    static final Path FRAMEWORK = Paths.get("/usr/share/android-framework-res/framework-res.apk");
    /**
     * GEN takes the app's R.java and every library R class, and AAPT_OUT takes resources.ap_ and
     * R.txt; both are replaced as a whole only after aapt succeeds.
     */
    static final Path GEN = T.resolve("generated-sources/aapt"), AAPT_OUT = T.resolve("aapt");

    /**
     * The steps run in a fixed order because step 2 reads res patched by step 1 and step 3 reads
     * the R.txt that step 2 just wrote; only step 1 can be skipped.
     */
    public static void main(String[] args) throws Exception {
        String aapt = findAapt();
        if (aapt == null || !Files.exists(FRAMEWORK)) {
            fail("aapt or " + FRAMEWORK + " is missing. Install them with:\n"
                + "  DEBIAN_FRONTEND=noninteractive apt-get update -qq && apt-get install -y aapt android-framework-res");
        }
        // all is expected to contain every entry of main; an AAR in all but not in main is treated
        // as test-only everywhere below.
        List<String> main = readList("aars-main.txt"), all = readList("aars-all.txt");
        List<Path> dirs = new ArrayList<>();
        // The zero-padded index keeps AARs with the same file name apart, e.g. index 3 and
        // "foo.aar" give target/aars/03-foo; dirs stays index-aligned with all.
        for (int i = 0; i < all.size(); i++)
            dirs.add(T.resolve("aars").resolve(String.format("%02d-%s", i, Paths.get(all.get(i)).getFileName().toString().replaceAll("\\.aar$", ""))));

        // 1. unpack and copy classes, unless done already for the same AARs (the stamps say so)
        String stamp = String.join("\n", all) + "\n" + Arrays.hashCode(Files.readAllBytes(Paths.get("build/Prepare.java"))) + "\n";
        // Each stamp holds the AAR list and a hash of this script, so a changed list, an edited
        // script or a deleted tree (its stamp goes with it) forces a full unpack.
        List<Path> stamps = List.of(T.resolve("aars/stamp"), T.resolve("classes/.aars-stamp"), T.resolve("test-classes/.aars-stamp"));
        boolean fresh = true;
        // One stale or missing stamp reruns the whole unpack.
        for (Path f : stamps) fresh &= Files.exists(f) && Files.readString(f).equals(stamp);
        if (!fresh) {
            unpack(all, main, dirs);
            // Written only after unpack returns, so an exception midway leaves the stamps stale
            // and the next run starts over.
            for (Path f : stamps) write(f, stamp.getBytes(StandardCharsets.UTF_8));
        }

        // 2. aapt (the AARs' res were patched while unpacking)
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
            "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK.toString()));
        if (Files.isDirectory(Paths.get("src/main/res"))) cmd.addAll(List.of("-S", "src/main/res"));
        for (int i = 0; i < all.size(); i++) {
            Path res = dirs.get(i).resolve("res");
            // Test-only AARs are left out, matching unpack, which patches only the res of main
            // AARs.
            if (!main.contains(all.get(i)) || !Files.isDirectory(res)) continue;
            cmd.addAll(List.of("-S", res.toString()));
        }
        Path out = T.resolve("aapt-new");      // replaces target/aapt and the R sources only when aapt succeeds
        // Removes the output of an earlier failed run so none of it can be moved into place.
        deleteTree(out);
        Files.createDirectories(out.resolve("gen"));
        cmd.addAll(List.of("-J", out.resolve("gen").toString(), "--output-text-symbols", out.toString(),
            "-F", out.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // On failure GEN and target/aapt keep their previous contents.
        if (p.waitFor() != 0) fail("aapt failed on the resources named above");
        // Deleting GEN also drops R classes of AARs no longer listed; step 3 writes all current
        // ones again.
        deleteTree(GEN);
        deleteTree(AAPT_OUT);
        Files.createDirectories(GEN.getParent());
        // gen leaves out first, so what remains becomes target/aapt with R.txt and resources.ap_
        // at its top.
        Files.move(out.resolve("gen"), GEN);
        Files.move(out, AAPT_OUT);

        // 3. library R classes
        Map<String, String> values = new HashMap<>();    // "type name" -> "int 0x7f..." / "int[] { ... }"
        // Lines read "int id foo <value>" or "int[] styleable Bar { ... }"; the split limit of 4
        // keeps an array literal whole in the fourth field.
        for (String line : Files.readAllLines(AAPT_OUT.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) values.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        Map<String, Set<String>> byPackage = new TreeMap<>();
        for (int i = 0; i < all.size(); i++) {
            // Only main AARs had their res compiled by aapt, so only they get R classes.
            if (!main.contains(all.get(i))) continue;
            Path rtxt = dirs.get(i).resolve("R.txt"), manifest = dirs.get(i).resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(manifest)) continue;
            // The first package="..." attribute names the R class's package; an AAR without one is
            // skipped, and AARs sharing a package share one class.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            if (!m.find()) continue;
            Set<String> symbols = byPackage.computeIfAbsent(m.group(1), k -> new TreeSet<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] f = line.split(" ", 4);
                // Only "type name" is kept; every value written comes from aapt's R.txt.
                if (f.length == 4) symbols.add(f[1] + " " + f[2]);
            }
        }
        int missing = 0;
        for (Map.Entry<String, Set<String>> pkg : byPackage.entrySet()) {
            Map<String, StringBuilder> classes = new TreeMap<>();
            for (String sym : pkg.getValue()) {
                String v = values.get(sym);
                // A symbol aapt did not produce is left out and counted for the summary instead of
                // failing the build.
                if (v == null) { missing++; continue; }
                // E.g. "id foo" with "int <value>" gives "public static final int foo = <value>;"
                // in nested class id, and a styleable's "int[] { ... }" gives an int[] field.
                String[] ts = sym.split(" "), tv = v.split(" ", 2);
                classes.computeIfAbsent(ts[0], k -> new StringBuilder())
                    .append("    public static final ").append(tv[0]).append(' ').append(ts[1]).append(" = ").append(tv[1]).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + pkg.getKey() + ";\n\n// generated by build/Prepare.java\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> c : classes.entrySet())
                src.append("  public static final class ").append(c.getKey()).append(" {\n").append(c.getValue()).append("  }\n");
            // E.g. androidx.appcompat goes to GEN/androidx/appcompat/R.java.
            write(GEN.resolve(pkg.getKey().replace('.', '/')).resolve("R.java"), src.append("}\n").toString().getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("[prepare] aapt ok; R classes for " + byPackage.size() + " library packages"
            + (missing > 0 ? " (" + missing + " library symbols not in aapt's R.txt, skipped)" : ""));
    }

    /**
     * Works in two passes because jetifying needs the set of classes all AARs define before any
     * library is rewritten; target/classes and target/test-classes are written into but not
     * cleared.
     */
    static void unpack(List<String> all, List<String> main, List<Path> dirs) throws IOException {
        deleteTree(T.resolve("aars"));
        deleteTree(T.resolve("aar-classes"));
        Set<String> defined = new HashSet<>();             // every class the AARs define
        List<Map<String, byte[]>> contents = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            Path dir = dirs.get(i);
            unzip(Paths.get(all.get(i)), dir);
            // A later jar's entry replaces an earlier one of the same path; classes.jar comes
            // first, then the libs jars in sorted order.
            Map<String, byte[]> entries = new LinkedHashMap<>();
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
            for (Path jar : jars) readJar(jar, entries);
            for (String name : entries.keySet()) if (name.endsWith(".class")) defined.add(name.substring(0, name.length() - 6));
            contents.add(entries);
        }
        Map<String, String> jetifier = jetifierTypes();
        for (int i = 0; i < all.size(); i++) {
            boolean test = !main.contains(all.get(i));
            Map<String, byte[]> entries = contents.get(i);
            // Patched in place, before aapt reads it in step 2.
            if (!test && Files.isDirectory(dirs.get(i).resolve("res"))) patchRes(dirs.get(i).resolve("res"));
            if (needsJetifier(entries)) {
                System.out.println("[prepare] jetifying " + dirs.get(i).getFileName());
                for (Map.Entry<String, byte[]> e : entries.entrySet())
                    if (e.getKey().endsWith(".class")) e.setValue(jetify(e.getValue(), jetifier, defined));
            }
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                // Entries of different AARs with the same path overwrite each other in list order.
                if (!test) write(T.resolve("aar-classes").resolve(e.getKey()), e.getValue());
                write(T.resolve(test ? "test-classes" : "classes").resolve(e.getKey()), e.getValue());
            }
        }
        System.out.println("[prepare] unpacked " + all.size() + " AARs (" + (all.size() - main.size()) + " test-only)");
    }

    // ---- Jetifier: android.support.* -> androidx.* in class files ----

    static Map<String, String> jetifierTypes() throws IOException {
        String cfg;
        try (ZipFile z = new ZipFile(T.resolve("tools/jetifier-core.jar").toFile())) {
            cfg = new String(z.getInputStream(z.getEntry("default.generated.config")).readAllBytes(), StandardCharsets.UTF_8);
        }
        // Keeps only the text between the "map" and "proGuardMap" keys; if either is missing,
        // substring throws and the build stops.
        cfg = cfg.substring(cfg.indexOf("\"map\": {"), cfg.indexOf("\"proGuardMap\""));
        Map<String, String> types = new HashMap<>();
        Matcher m = Pattern.compile("\"(android/support/[^\"]+)\": \"([^\"]+)\"").matcher(cfg);
        while (m.find()) types.put(m.group(1), m.group(2));
        return types;
    }

    /** A library that names android/support/ classes and no androidx/ class is one Jetifier would rewrite. */
    static boolean needsJetifier(Map<String, byte[]> entries) {
        // ISO-8859-1 maps each byte to one char, so substring search finds names in the raw bytes;
        // one class naming androidx/ rules out the whole library, and classes inside
        // android/support/ never mark it.
        boolean support = false;
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
            if (!e.getKey().endsWith(".class")) continue;
            String s = new String(e.getValue(), StandardCharsets.ISO_8859_1);
            if (s.contains("androidx/")) return false;
            if (s.contains("android/support/") && !e.getKey().startsWith("android/support/")) support = true;
        }
        return support;
    }

    /**
     * The backreference requires the same separator after "support" as after "android", so slash
     * names in descriptors and dotted names in strings both match.
     */
    static final Pattern SUPPORT = Pattern.compile("android([/.])support\\1[\\w/.$]+");

    static String jetifyName(String s, Map<String, String> types, Set<String> defined) {
        Matcher m = SUPPORT.matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            boolean dotted = m.group(1).equals(".");
            String name = dotted ? m.group().replace('.', '/') : m.group();
            int dollar = name.indexOf('$');
            String outer = dollar < 0 ? name : name.substring(0, dollar), to = types.get(outer);
            // A name is kept when the table lacks its outer class or an AAR defines that class;
            // otherwise e.g. "Landroid/support/x/Foo$Bar;" with Foo mapped to "androidx/y/Foo"
            // becomes "Landroidx/y/Foo$Bar;".
            String r = to == null || defined.contains(outer) ? m.group()
                : (to + (dollar < 0 ? "" : name.substring(dollar)));
            // quoteReplacement stops the $ of inner class names from being read as a group
            // reference.
            m.appendReplacement(out, Matcher.quoteReplacement(dotted ? r.replace('/', '.') : r));
        }
        return m.appendTail(out).toString();
    }

    /** Rewrites the Utf8 entries of a class file's constant pool; the rest of the file is copied unchanged. */
    static byte[] jetify(byte[] cls, Map<String, String> types, Set<String> defined) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(cls));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(cls.length + 256);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());          // magic
        out.writeInt(in.readInt());          // minor, major
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // readUTF and writeUTF use the same length-prefixed modified UTF-8 as Utf8
                // entries, so a rewritten name may change length.
                case 1 -> out.writeUTF(jetifyName(in.readUTF(), types, defined));
                case 7, 8, 16, 19, 20 -> out.writeShort(in.readUnsignedShort());
                // MethodHandle: a one-byte kind, then an index.
                case 15 -> { out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); }
                case 3, 4, 9, 10, 11, 12, 17, 18 -> out.writeInt(in.readInt());
                // Long and Double take two pool slots, so the next index is skipped.
                case 5, 6 -> { out.writeLong(in.readLong()); i++; }
                default -> throw new IOException("unknown constant pool tag " + tag);
            }
        }
        // What follows refers to the pool by index, not byte offset, so it stays valid after Utf8
        // lengths change.
        in.transferTo(out);
        out.flush();
        return bytes.toByteArray();
    }

    // ---- aapt v1 fixes on the unpacked AAR res ----

    static final Pattern ID = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
    static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    static final Pattern ATTR = Pattern.compile("\\s*<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*?(?:/>|>.*?</attr>)", Pattern.DOTALL);

    static void patchRes(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path f : files) {
            String dir = f.getParent().getFileName().toString(), old = Files.readString(f), s = old;
            if (dir.startsWith("values")) {
                s = ID.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");          // <id name=".."/> (lifecycle, savedstate)
                // Only attr tags naming an android: attribute lose format, e.g. <attr
                // name="android:textSize" format="dimension"/> keeps just its name.
                s = replace(ATTR_TAG, s, t -> t.contains("name=\"android:") ? FORMAT.matcher(t).replaceAll("") : t);
                s = replace(STYLEABLE, s, block -> {                                     // duplicate attrs in one styleable
                    Matcher m = STYLEABLE.matcher(block);
                    m.matches();
                    Set<String> seen = new HashSet<>();
                    String body = replace(ATTR, m.group(2), a -> {
                        Matcher n = ATTR.matcher(a);
                        n.matches();
                        // The first attr of each name stays and later ones become empty; seen is
                        // new per block, so a name may still appear in several styleables.
                        return seen.add(n.group(1)) ? a : "";
                    });
                    return m.group(1) + body + m.group(3);
                });
            } else if (dir.startsWith("layout")) {
                // Every reference becomes a declaration, so ids referenced before they are
                // declared get created.
                s = s.replace("\"@id/", "\"@+id/");                                      // forward @id references
            }
            if (!s.equals(old)) Files.writeString(f, s);
        }
    }

    /**
     * f gets each whole match, and its result is inserted literally.
     */
    static String replace(Pattern p, String s, java.util.function.UnaryOperator<String> f) {
        Matcher m = p.matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) m.appendReplacement(out, Matcher.quoteReplacement(f.apply(m.group())));
        return m.appendTail(out).toString();
    }

    // ---- small helpers ----

    static String findAapt() {
        for (String d : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator))
            if (Files.isExecutable(Paths.get(d, "aapt"))) return Paths.get(d, "aapt").toString();
        return null;
    }

    static List<String> readList(String name) throws IOException {
        String s = Files.readString(T.resolve(name)).trim();
        // An empty file gives an empty list rather than one empty path.
        return s.isEmpty() ? List.of() : List.of(s.split(File.pathSeparator));
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; )
                if (!e.isDirectory()) write(dir.resolve(e.getName()), in.readAllBytes());
        }
    }

    static void readJar(Path jar, Map<String, byte[]> entries) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (!e.isDirectory() && !n.equals("META-INF/MANIFEST.MF") && !n.endsWith("module-info.class")) entries.put(n, in.readAllBytes());
            }
        }
    }

    static void write(Path f, byte[] data) throws IOException {
        Files.createDirectories(f.getParent());
        Files.write(f, data);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order deletes children before their parents.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static void fail(String message) {
        System.err.println("[prepare] ERROR: " + message);
        // Exit status 1 makes the calling build step fail.
        System.exit(1);
    }
}
