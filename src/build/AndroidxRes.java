/*
 * Copies unpacked AAR resources into one res tree with every library name and same-package
 * reference prefixed by P, then writes each AAR's R class from its own R.txt using the ids that
 * aapt gave the prefixed names. main picks the mode from the first argument. The rename mode has
 * to run before aapt, and the r mode after it, because readSymbols reads the symbol file that aapt
 * writes for the prefixed resources. rename sends every XML file through renameXml, which chains
 * the regex passes through replace. writeR looks up each R.txt entry in the map that readSymbols
 * builds.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Build step (run by the pom with Java's source launcher) that lets the androidx libraries, which
 * Cordova's CordovaActivity needs, live beside the support library 23.2.1 in the one resource
 * package that aapt makes: both define resources of the same names (abc_screen_simple,
 * Theme.AppCompat, navigationMode, ...) with other content, so the androidx resources are put
 * in under the prefix "ax_", and the androidx R classes are written to point at them.
 *
 * rename OUT_RES AAR_DIR...  copies each unpacked AAR's res into OUT_RES, every resource name,
 *                            reference and res-auto attribute prefixed
 * r R_TXT OUT_SRC AARS      writes an R.java for the package of each AAR unpacked under AARS, from
 *                            its R.txt, with the ids that aapt gave the prefixed resources
 *                            (R_TXT: aapt's --output-text-symbols)
 */
public class AndroidxRes {
    /**
     * The same prefix is added by rename and looked up by writeR, so both modes must be run with
     * the same value.
     */
    static final String P = "ax_";

    public static void main(String[] args) throws IOException {
        // AAR folders are copied in argument order. A later AAR's non-values file with the same
        // folder and name overwrites an earlier one.
        if (args.length >= 2 && args[0].equals("rename")) {
            Path out = Paths.get(args[1]);
            for (int i = 2; i < args.length; i++) {
                rename(Paths.get(args[i]), out);
            }
        } else if (args.length == 4 && args[0].equals("r")) {
            // This map from "type name" to id is read by every writeR call and is never changed.
            Map<String, String> symbols = readSymbols(Paths.get(args[1]));
            List<Path> aars;
            // Only directories directly under AARS count as unpacked AARs. Sorting makes the write
            // order the same on every run.
            try (Stream<Path> s = Files.list(Paths.get(args[3]))) {
                aars = s.filter(Files::isDirectory).sorted().collect(Collectors.toList());
            }
            for (Path aar : aars) {
                writeR(aar, symbols, Paths.get(args[2]));
            }
        } else {
            throw new IllegalArgumentException("usage: rename OUT_RES AAR_DIR... | r R_TXT OUT_SRC AARS");
        }
    }

    // ---- rename

    static final Pattern REF = Pattern.compile(
            "([@?])(\\+)?(\\*)?(?:([A-Za-z0-9_.]+):)?(?:([a-z-]+)/)?([A-Za-z0-9_.]+)");
    /**
     * Matches the opening tags of values elements whose name or parent attribute declares a
     * resource. Group 1 is the tag and group 2 its attribute text, which NAME_ATTR then rewrites.
     * Self-closing tags such as <item name="x"/> match too, and the slash stays in group 2.
     */
    static final Pattern VALUE_TAG = Pattern.compile(
            "<(attr|declare-styleable|style|item|color|dimen|string|bool|integer|drawable|plurals"
                    + "|string-array|integer-array|array|fraction|id|public)(\\s[^>]*)?>");
    /**
     * Groups 1 and 3 keep the attribute start and the closing quote, so only the value in group 2
     * is replaced.
     */
    static final Pattern NAME_ATTR = Pattern.compile("(\\s(?:name|parent)=\")([^\"]*)(\")");
    /**
     * Matches every attribute value in the document. renameRef returns anything that is not a
     * same-package reference unchanged, so plain text and numbers pass through.
     */
    static final Pattern ATTR_VALUE = Pattern.compile("(\\s[A-Za-z0-9_:.-]+=\")([^\"]*)(\")");
    /**
     * Matches element text that is a single reference, e.g. <item
     * name="x">?attr/colorPrimary</item>. The surrounding whitespace is kept in groups 1 and 3.
     */
    static final Pattern TEXT_VALUE = Pattern.compile("(>\\s*)([@?][^<\\s]+)(\\s*<)");
    /**
     * Group 1 captures the prefix bound to the res-auto namespace. Attributes under that prefix
     * are library attrs, so their names must be prefixed too.
     */
    static final Pattern RES_AUTO = Pattern.compile("xmlns:([A-Za-z0-9_]+)=\"http://schemas.android.com/apk/res-auto\"");

    /**
     * Values files keep their own file name but get the AAR folder name in front, because values
     * files of the same name from different AARs would otherwise overwrite each other. Other files
     * are named after their resource, so they get P instead. An AAR without a res folder adds
     * nothing.
     */
    static void rename(Path aar, Path out) throws IOException {
        Path res = aar.resolve("res");
        if (!Files.isDirectory(res)) {
            return;
        }
        // Every character other than a lowercase letter, digit or underscore becomes _, e.g. the
        // folder "core-1.0" gives "core_1_0", which keeps the file name legal.
        String lib = aar.getFileName().toString().replaceAll("[^a-z0-9_]", "_");
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        for (Path f : files) {
            // The type folder is taken to be the file's direct parent, e.g. drawable-hdpi for
            // res/drawable-hdpi/x.png.
            String dir = f.getParent().getFileName().toString();
            String name = f.getFileName().toString();
            Path dest;
            if (dir.equals("values") || dir.startsWith("values-")) {
                dest = out.resolve(dir).resolve(lib + "_" + name);
            } else {
                dest = out.resolve(dir).resolve(P + name);
            }
            Files.createDirectories(dest.getParent());
            // Only XML is rewritten, read and written as UTF-8. Other files such as images are
            // copied byte for byte, so nothing inside them is renamed.
            if (name.endsWith(".xml")) {
                String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                Files.write(dest, renameXml(text, dir.startsWith("values")).getBytes(StandardCharsets.UTF_8));
            } else {
                Files.copy(f, dest, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String renameXml(String text, boolean values) {
        if (values) {
            text = replace(VALUE_TAG, text, m -> {
                String attrs = m.group(2) == null ? "" : m.group(2);
                attrs = replace(NAME_ATTR, attrs, a -> a.group(1) + renameName(a.group(2)) + a.group(3));
                return "<" + m.group(1) + attrs + ">";
            });
        }
        text = replace(ATTR_VALUE, text, m -> m.group(1) + renameRef(m.group(2)) + m.group(3));
        text = replace(TEXT_VALUE, text, m -> m.group(1) + renameRef(m.group(2)) + m.group(3));
        Matcher ns = RES_AUTO.matcher(text);
        while (ns.find()) {
            // Adds P after "ns:" in each attribute name, e.g. with app bound,
            // app:layout_behavior=" becomes app:ax_layout_behavior=". The declaration xmlns:app
            // itself does not match, because its prefix follows "xmlns" and not whitespace. The
            // lookahead stops a repeated declaration from adding the prefix twice.
            text = text.replaceAll("(\\s" + ns.group(1) + ":)(?!" + P + ")([A-Za-z0-9_]+=)", "$1" + P + "$2");
        }
        return text;
    }

    /** A name or a bare parent style name; those of the platform and references are left. */
    static String renameName(String name) {
        // E.g. "Theme.AppCompat" becomes "ax_Theme.AppCompat", while "android:textColor" and
        // "@style/Base" stay as they are. The P check makes a second pass change nothing.
        if (name.isEmpty() || name.startsWith("android:") || name.startsWith("@") || name.startsWith("?")
                || name.startsWith(P)) {
            return name;
        }
        return P + name;
    }

    static String renameRef(String value) {
        Matcher m = REF.matcher(value);
        if (!m.matches()) {
            return value;
        }
        String pkg = m.group(4);
        String type = m.group(5);
        if (pkg != null || (m.group(1).equals("@") && type == null)
                || (m.group(1).equals("?") && type != null && !type.equals("attr"))) {
            return value;
        }
        return m.group(1) + nz(m.group(2)) + nz(m.group(3)) + (type == null ? "" : type + "/") + P + m.group(6);
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    interface Fn {
        String apply(Matcher m);
    }

    /**
     * Each match is replaced with fn's result. quoteReplacement keeps any $ or \ in that result
     * literal, since appendReplacement would otherwise read them as group references.
     */
    static String replace(Pattern p, String text, Fn fn) {
        Matcher m = p.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(fn.apply(m)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---- R classes

    /** "type name" → value, from an R.txt. */
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        // A line splits into at most four fields, e.g. "int attr ax_colorAccent 0x7f010001" gives
        // key "attr ax_colorAccent" and value "0x7f010001". The limit of four keeps an int[]
        // line's whole brace list as one value. Shorter lines are skipped, and a later duplicate
        // key replaces the earlier one.
        Map<String, String> map = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt, StandardCharsets.UTF_8)) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) {
                map.put(p[1] + " " + p[2], p[3]);
            }
        }
        return map;
    }

    /**
     * Every entry keeps its R.txt name and Java type but takes the value that aapt gave the
     * prefixed resource, so library code built against the plain names reaches the ax_ resources.
     * An AAR whose R.txt is missing or empty writes nothing. The package comes from the AAR's
     * manifest. If any entry has no id, the run fails with the full list of missing entries and no
     * file is written for that AAR.
     */
    static void writeR(Path aar, Map<String, String> symbols, Path outSrc) throws IOException {
        Path rTxt = aar.resolve("R.txt");
        if (!Files.exists(rTxt) || Files.size(rTxt) == 0) {
            return;
        }
        String manifest = new String(Files.readAllBytes(aar.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8);
        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
        if (!pm.find()) {
            throw new IOException("no package in " + aar);
        }
        String pkg = pm.group(1);
        List<String[]> lines = new ArrayList<>();
        // These styleable array names are needed to split an entry such as ActionBar_background
        // into its array and attr parts.
        List<String> styleables = new ArrayList<>();
        for (String line : Files.readAllLines(rTxt, StandardCharsets.UTF_8)) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) {
                lines.add(p);
                if (p[0].equals("int[]")) {
                    styleables.add(p[2]);
                }
            }
        }
        Map<String, StringBuilder> classes = new TreeMap<>();
        List<String> missing = new ArrayList<>();
        for (String[] p : lines) {
            String type = p[1];
            String name = p[2];
            String value = null;
            if (p[0].equals("int[]")) {
                // An int[] styleable takes the prefixed array's brace list as it is, e.g.
                // ActionBar reads "styleable ax_ActionBar".
                value = symbols.get(type + " " + P + name);
            } else if (type.equals("styleable")) {
                String styleable = null;
                // The longest matching styleable name wins. If both A and A_B are styleables, an
                // entry A_B_c must split into A_B and c.
                for (String s : styleables) {
                    if (name.startsWith(s + "_") && (styleable == null || s.length() > styleable.length())) {
                        styleable = s;
                    }
                }
                if (styleable != null) {
                    // The prefixed attr is tried first, e.g. ActionBar_background looks up
                    // ax_ActionBar_ax_background. Without it the unprefixed form is used, which
                    // covers platform attrs such as ActionBar_android_layout_gravity →
                    // ax_ActionBar_android_layout_gravity.
                    String attr = name.substring(styleable.length() + 1);
                    value = symbols.get("styleable " + P + styleable + "_" + P + attr);
                    if (value == null) {
                        value = symbols.get("styleable " + P + styleable + "_" + attr);
                    }
                }
            } else {
                // Ordinary resources look up the prefixed name, e.g. layout abc_screen_simple
                // reads "layout ax_abc_screen_simple".
                value = symbols.get(type + " " + P + name);
                if (value == null) {
                    // enum and flag names become ids under their own names
                    value = symbols.get(type + " " + name);
                }
            }
            if (value == null) {
                missing.add(type + "/" + name);
                continue;
            }
            classes.computeIfAbsent(type, k -> new StringBuilder())
                    .append("        public static ").append(p[0]).append(' ').append(name)
                    .append(" = ").append(value).append(";\n");
        }
        if (!missing.isEmpty()) {
            throw new IOException(pkg + ": no resource for " + missing);
        }
        StringBuilder src = new StringBuilder();
        src.append("/* Written by src/build/AndroidxRes.java from ").append(aar.getFileName())
                .append("'s R.txt: the ids of its resources, put in under the prefix " + P + " */\n");
        src.append("package ").append(pkg).append(";\n\npublic final class R {\n");
        // The TreeMap orders the nested classes by type, and entries inside each keep R.txt order,
        // so the output is the same on every run.
        for (Map.Entry<String, StringBuilder> e : classes.entrySet()) {
            src.append("    public static final class ").append(e.getKey()).append(" {\n")
                    .append(e.getValue()).append("    }\n");
        }
        src.append("}\n");
        // The file goes under the package's folder path in OUT_SRC and replaces any earlier file
        // there.
        Path dest = outSrc.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(dest.getParent());
        Files.write(dest, src.toString().getBytes(StandardCharsets.UTF_8));
    }
}
