#!/usr/bin/env python3
"""Android build step for a plain-Maven build (no Android SDK, no Gradle).

Runs in generate-sources (exec-maven-plugin), after maven-dependency-plugin copied the AAR
files into $AAR_DIR/main (compile+runtime scope) and $AAR_DIR/all (every scope).

 1. unzips each AAR (classes.jar, libs/, res/, AndroidManifest.xml, R.txt) into $AAR_DIR/x/<name>/;
 2. unzips the AARs' classes.jar (+ libs/*.jar) into target/classes (test-only AARs:
    target/test-classes), where kotlinc, javac and surefire all find them;
 3. merges app + AAR resources into one folder, $TARGET/merged-res, rewriting what Debian's
    aapt (Android 10) cannot read: <macro>, <id>, <aapt:attr> inline drawables, one attr
    defined by several libraries with other formats, android: names newer than API 29,
    res/navigation graphs (aapt 1 has no navigation type: they go in as xml resources, and
    @navigation/ references become @xml/; NavInflater reads either);
 4. runs aapt against framework-res.apk (API 29), on a copy of the manifest whose foreground
    service types newer than API 29 are a reference to an integer resource: R.java for the app
    package and, through --extra-packages, for every AAR package whose code reads its own R
    class; and the resource apk that Robolectric loads (android_resource_apk in
    test_config.properties).

Settings come from the environment (see the exec-maven-plugin execution in pom.xml).
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

E = os.environ
BASEDIR, TARGET, AAR_DIR, APP_PACKAGE = E["BASEDIR"], E["TARGET"], E["AAR_DIR"], E["APP_PACKAGE"]
AAPT = E.get("AAPT", "aapt")
FRAMEWORK_RES = E.get("FRAMEWORK_RES", "/usr/share/android-framework-res/framework-res.apk")
MAX_API = int(E.get("RES_MAX_API", "29"))   # resource folders qualified -vNN above this are left out
ORDER_FILE = os.path.join(BASEDIR, "deps", "aar-order.txt")
ANDROID_NS = "http://schemas.android.com/apk/res/android"
AAPT_NS = "http://schemas.android.com/aapt"
A = "{%s}" % ANDROID_NS

def log(msg): print("android-prep: " + msg, flush=True)
def die(msg): sys.exit("android-prep: ERROR: " + msg)

if not shutil.which(AAPT) or not os.path.isfile(FRAMEWORK_RES):
    die("needs %s and %s: apt-get install -y aapt android-framework-res" % (AAPT, FRAMEWORK_RES))

# ---------------------------------------------------------------------------- 1. AAR files
def aar_files(kind):
    d = os.path.join(AAR_DIR, kind)
    return {f[:-4]: os.path.join(d, f) for f in sorted(os.listdir(d)) if f.endswith(".aar")} if os.path.isdir(d) else {}

main_aars, all_aars = aar_files("main"), aar_files("all")
test_aars = {k: v for k, v in all_aars.items() if k not in main_aars}
X = os.path.join(AAR_DIR, "x")

def extract_aar(name, path):
    dest = os.path.join(X, name)
    stamp = os.path.join(dest, ".stamp")
    sig = "%d:%d" % (os.path.getsize(path), os.path.getmtime(path))
    if os.path.exists(stamp) and open(stamp).read() == sig:
        return dest
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(path) as z:
        for n in z.namelist():
            if n.endswith("/"): continue
            if n in ("classes.jar", "AndroidManifest.xml", "R.txt") or n.startswith(("libs/", "res/")):
                z.extract(n, dest)
    open(stamp, "w").write(sig)
    return dest

dirs = {name: extract_aar(name, p) for name, p in {**main_aars, **test_aars}.items()}

# ---------------------------------------------------------------------------- 2. classes
def unpack_classes(names, out):
    os.makedirs(out, exist_ok=True)
    jars = []
    for n in names:
        d = dirs[n]
        if os.path.exists(os.path.join(d, "classes.jar")): jars.append(os.path.join(d, "classes.jar"))
        libs = os.path.join(d, "libs")
        if os.path.isdir(libs): jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    sig = "\n".join("%s %d" % (j, os.path.getsize(j)) for j in jars)
    stamp = os.path.join(out, ".aar-classes")
    if os.path.exists(stamp):
        if open(stamp).read() == sig:
            return
        # the AAR set changed: start from an empty folder so no class of a removed or
        # replaced AAR stays behind (kotlinc/javac recompile the app's own classes anyway)
        shutil.rmtree(out)
        os.makedirs(out)
    owner = {}
    for j in jars:
        with zipfile.ZipFile(j) as z:
            for n in z.namelist():
                if n.endswith("/") or n == "META-INF/MANIFEST.MF": continue
                if n in owner and n.endswith(".kotlin_module"):
                    # kotlinc finds top-level functions through every META-INF/*.kotlin_module:
                    # two libraries with one module name keep both files, the second renamed
                    alt = "META-INF/%s.%s" % (re.sub(r"\W", "_", os.path.basename(os.path.dirname(j))), os.path.basename(n))
                    with open(os.path.join(out, alt), "wb") as f: f.write(z.read(n))
                    continue
                owner[n] = j
                z.extract(n, out)
    open(stamp, "w").write(sig)
    log("%d AAR jars -> %s" % (len(jars), out))

unpack_classes(main_aars, os.path.join(TARGET, "classes"))
unpack_classes(test_aars, os.path.join(TARGET, "test-classes"))

# ---------------------------------------------------------------------------- 3. resources
# public names of framework-res.apk (what @android:... may point at when linking)
def framework_public():
    out = subprocess.run([AAPT, "dump", "resources", FRAMEWORK_RES], capture_output=True, text=True).stdout
    pub = set()
    for m in re.finditer(r"spec resource 0x[0-9a-f]+ android:(\w+)/(\S+): flags=0x([0-9a-f]+)", out):
        if int(m.group(3), 16) & 0x40000000: pub.add((m.group(1), m.group(2)))
    if not pub: die("could not read public resources of " + FRAMEWORK_RES)
    return pub
FW = framework_public()

def known_android_attr(name): return ("attr", name) in FW

REF = re.compile(r"[@?]\+?android:(?:(\w+)/)?([\w.]+)")
def unknown_android_ref(text):
    """True if text references a framework resource that API 29's framework-res lacks."""
    if not text: return False
    for m in REF.finditer(text):
        typ = m.group(1) or "attr"
        if typ in ("id",) and text.startswith("@+"): continue
        if (typ, m.group(2)) not in FW: return True
    return False

def api_of(qualified_dir):
    m = re.search(r"-v(\d+)$", qualified_dir)
    return int(m.group(1)) if m else 0

# resource sources, highest priority first: the app, then AARs with dependents before dependencies
order = []
if os.path.exists(ORDER_FILE):
    order = [l.strip() for l in open(ORDER_FILE) if l.strip() and not l.startswith("#")]
def rank(name):
    for i, ga in enumerate(order):
        g, a = ga.split(":")[:2]
        if name.startswith(g + "." + a + "-"): return (i, name)
    return (len(order), name)
aar_sources = [os.path.join(dirs[n], "res") for n in sorted(dirs, key=rank)]
sources = [os.path.join(BASEDIR, "src", "main", "res")] + [s for s in aar_sources if os.path.isdir(s)]

MERGED = os.path.join(TARGET, "merged-res")
shutil.rmtree(MERGED, ignore_errors=True)

macros = {}
values = {}            # qualifier dir -> {(type, name): element}
attr_defs = {}         # attr name -> list of defining <attr> elements (priority order)
files = {}             # (dir, resource name) -> source path

SKIP_TAGS = {"eat-comment", "skip", "public", "public-group", "java-symbol", "overlayable",
             "staging-public-group", "staging-public-group-final", "add-resource"}
def value_key(el):
    tag, name = el.tag, el.get("name")
    if tag == "item": return (el.get("type") or "item", name)
    if tag in ("string-array", "integer-array", "array"): return ("array", name)
    if tag == "declare-styleable": return ("styleable", name)
    return (tag, name)

def note_attr_def(el):
    name = el.get("name")
    if name.startswith("android:"): return
    if el.get("format") or len(el): attr_defs.setdefault(name, []).append(el)
    else: attr_defs.setdefault(name, [])

skipped = 0
for src in sources:
    for d in sorted(os.listdir(src)):
        if api_of(d) > MAX_API:
            skipped += 1; continue
        full = os.path.join(src, d)
        if not os.path.isdir(full): continue
        if d == "values" or d.startswith("values-"):
            bucket = values.setdefault(d, {})
            for f in sorted(os.listdir(full)):
                if not f.endswith(".xml"): continue
                root = ET.parse(os.path.join(full, f)).getroot()
                for el in root:
                    if el.tag == "public" and src == sources[0]:          # the app's own fixed ids
                        bucket.setdefault(("public", el.get("type"), el.get("name")), el); continue
                    if not isinstance(el.tag, str) or el.tag in SKIP_TAGS: continue
                    if el.tag == "macro":
                        macros.setdefault(el.get("name"), (el.text or "").strip()); continue
                    if el.tag == "id":                                   # aapt2-only spelling
                        el.tag = "item"; el.set("type", "id")
                    if el.tag == "attr":
                        note_attr_def(el); continue
                    if el.tag == "declare-styleable":
                        for a in el.findall("attr"): note_attr_def(a)
                    k = value_key(el)
                    if k[0] == "styleable" and k in bucket:              # styleables: union of attrs
                        have = {a.get("name") for a in bucket[k].findall("attr")}
                        for a in el.findall("attr"):
                            if a.get("name") not in have: bucket[k].append(a); have.add(a.get("name"))
                        continue
                    bucket.setdefault(k, el)                             # else: first one wins
        else:
            for f in sorted(os.listdir(full)):
                resname = f.split(".")[0]
                fd = "xml" + d[len("navigation"):] if d.split("-")[0] == "navigation" else d
                files.setdefault((fd, resname), os.path.join(full, f))

def inline_macros(text):
    for _ in range(5):
        if not text or "@macro/" not in text: break
        text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    return text

def clean_value(el):
    """Rewrite one values element in place; return False to drop it."""
    for it in el.iter():
        if it.text: it.text = inline_macros(it.text)
        for k, v in list(it.attrib.items()): it.set(k, inline_macros(v))
    if el.tag == "declare-styleable":
        seen = set()
        for a in list(el):
            n = a.get("name", "")
            if a.tag != "attr" or n in seen or (n.startswith("android:") and not known_android_attr(n[8:])):
                el.remove(a); continue
            seen.add(n)
            for c in list(a): a.remove(c)                                  # defined once, globally
            for k in list(a.attrib):
                if k != "name": del a.attrib[k]
        return True
    if el.tag == "style":
        if unknown_android_ref(el.get("parent")): return False
        for it in list(el):
            n = it.get("name", "")
            if (n.startswith("android:") and not known_android_attr(n[8:])) or unknown_android_ref(it.text):
                el.remove(it)
        return True
    if el.tag == "dimen" and el.text and re.fullmatch(r"\s*-?[\d.]+(%p?)?\s*", el.text):
        # aapt 2 takes <dimen>30%</dimen> and <dimen>0.5</dimen>; aapt 1 wants the format said
        fmt = "fraction" if "%" in el.text else "float"
        el.tag = "item"; el.set("type", "dimen"); el.set("format", fmt)
    return not any(unknown_android_ref(t.text) for t in el.iter())

def merged_attr(name, defs):
    el = ET.Element("attr", {"name": name})
    if not defs: return el
    formats, kids, kind = [], {}, None
    for d in defs:
        for f in (d.get("format") or "").split("|"):
            if f and f not in formats: formats.append(f)
        for c in d:
            if kind is None: kind = c.tag
            if c.tag == kind: kids.setdefault(c.get("name"), c)
    if formats: el.set("format", "|".join(formats))
    for c in kids.values(): el.append(ET.Element(c.tag, dict(c.attrib)))
    return el

ET.register_namespace("android", ANDROID_NS)
ET.register_namespace("app", "http://schemas.android.com/apk/res-auto")
ET.register_namespace("tools", "http://schemas.android.com/tools")
ET.register_namespace("aapt", AAPT_NS)
ET.register_namespace("xliff", "urn:oasis:names:tc:xliff:document:1.2")

INLINE_DIR = {"drawable": "drawable", "animation": "animator", "interpolator": "interpolator"}
def clean_xml_file(src, d, resname):
    tree = ET.parse(src)
    root = tree.getroot()
    n_inline = 0
    for parent in list(root.iter()):
        for it in list(parent):
            if it.tag == "{%s}attr" % AAPT_NS:                             # <aapt:attr> -> own file
                attr = it.get("name")
                inner = [c for c in it if isinstance(c.tag, str)][0]
                typ = INLINE_DIR.get(attr.split(":")[-1], "drawable")
                iname = "%s__inline%d" % (resname, n_inline); n_inline += 1
                idir = typ if "-" not in d else typ + d[d.index("-"):]
                os.makedirs(os.path.join(MERGED, idir), exist_ok=True)
                ET.ElementTree(inner).write(os.path.join(MERGED, idir, iname + ".xml"), encoding="utf-8", xml_declaration=True)
                parent.remove(it)
                parent.set(A + attr.split(":")[-1] if attr.startswith("android:") else attr, "@%s/%s" % (typ, iname))
    for el in root.iter():
        for k, v in list(el.attrib.items()):
            ids.update(re.findall(r"^@\+?id/([\w.]+)$", v))
            v2 = re.sub(r"^@navigation/", "@xml/", inline_macros(v))
            if k.startswith(A) and not known_android_attr(k[len(A):]) or unknown_android_ref(v2):
                del el.attrib[k]
            elif v2 != v:
                el.set(k, v2)
    return tree

# file resources first: they collect every @id/@+id name
ids = set()
for (d, resname), src in files.items():
    out_dir = os.path.join(MERGED, d)
    os.makedirs(out_dir, exist_ok=True)
    dst = os.path.join(out_dir, os.path.basename(src))
    if src.endswith(".xml") and not d.startswith("raw"):
        clean_xml_file(src, d, resname).write(dst, encoding="utf-8", xml_declaration=True)
    else:
        shutil.copyfile(src, dst)

# declare every id used in a file: aapt 1 does not accept a forward @id/x before its @+id/x
base = values.setdefault("values", {})
for i in sorted(ids):
    if ("id", i) not in base: base[("id", i)] = ET.Element("item", {"type": "id", "name": i})

dropped = 0
for d, bucket in values.items():
    root = ET.Element("resources")
    if d == "values":
        for name, defs in sorted(attr_defs.items()): root.append(merged_attr(name, defs))
    for k, el in bucket.items():
        if clean_value(el): root.append(el)
        else: dropped += 1
    os.makedirs(os.path.join(MERGED, d), exist_ok=True)
    ET.ElementTree(root).write(os.path.join(MERGED, d, "values.xml"), encoding="utf-8", xml_declaration=True)


log("merged %d res folders (%d files, %d value sets, %d attrs, %d macros inlined, %d values dropped, "
    "%d folders above -v%d left out) -> %s"
    % (len(sources), len(files), len(values), len(attr_defs), len(macros), dropped, skipped, MAX_API, MERGED))

# ---------------------------------------------------------------------------- 4. aapt
# The manifest aapt links: API 29's framework-res cannot name the newer foreground service types
# (health: API 34), so a value naming one becomes a reference to an integer resource holding the
# platform's ServiceInfo.FOREGROUND_SERVICE_TYPE_* bits, which the package parser resolves.
FGS_TYPES = {"dataSync": 0x1, "mediaPlayback": 0x2, "phoneCall": 0x4, "location": 0x8,
             "connectedDevice": 0x10, "mediaProjection": 0x20, "camera": 0x40, "microphone": 0x80,
             "health": 0x100, "remoteMessaging": 0x200, "systemExempted": 0x400,
             "shortService": 0x800, "mediaProcessing": 0x2000, "specialUse": 0x40000000}
fgs_values = {}
def fgs_reference(m):
    names = set(m.group(2).split("|"))
    if not names <= FGS_TYPES.keys(): die("unknown foregroundServiceType " + m.group(2))
    value = sum(FGS_TYPES[n] for n in names)
    if value < 0x40: return m.group(0)   # dataSync .. mediaProjection: API 29 names them
    fgs_values["foreground_service_types_%x" % value] = value
    return '%s@integer/foreground_service_types_%x"' % (m.group(1), value)
manifest = open(os.path.join(BASEDIR, "src", "main", "AndroidManifest.xml"), encoding="utf-8").read()
manifest = re.sub(r'(android:foregroundServiceType=")([^"]*)"', fgs_reference, manifest)
open(os.path.join(TARGET, "AndroidManifest.xml"), "w", encoding="utf-8").write(manifest)
if fgs_values:
    root = ET.Element("resources")
    for name, value in sorted(fgs_values.items()): ET.SubElement(root, "integer", {"name": name}).text = str(value)
    ET.ElementTree(root).write(os.path.join(MERGED, "values", "foreground_service_types.xml"),
                               encoding="utf-8", xml_declaration=True)
cmd = [AAPT, "package", "-f", "--auto-add-overlay", "--no-version-vectors",
       "-M", os.path.join(TARGET, "AndroidManifest.xml"),
       "-S", MERGED, "-I", FRAMEWORK_RES,
       "-J", os.path.join(TARGET, "aapt-r"),                # aapt's own R.java: not used
       "--output-text-symbols", TARGET,                     # TARGET/R.txt: every symbol and id
       "-F", os.path.join(TARGET, "resources.ap_")]
assets = os.path.join(BASEDIR, "src", "main", "assets")
if os.path.isdir(assets): cmd += ["-A", assets]
os.makedirs(os.path.join(TARGET, "aapt-r"), exist_ok=True)
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode:
    sys.stderr.write(r.stdout + r.stderr)
    die("aapt failed (exit %d)" % r.returncode)

# ---------------------------------------------------------------------------- 5. R classes
# Written from aapt's R.txt, the way the Android Gradle plugin does it: the app's R has every
# symbol (final ints); each AAR package gets an R with the symbols of its own R.txt (non-final).
# Styleable entries for framework attrs newer than API 29 (e.g. ColorStateListItem_android_lStar,
# which androidx.core reads) cannot come from aapt: they are added back with the framework id
# the AAR's R.txt gives, arrays re-sorted by id as the framework expects.
def parse_rtxt(path):
    """-> (values {(type,name): int}, styleables {name: [(entry, id)]}) in file order."""
    vals, sty, cur = {}, {}, None
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) < 4: continue
        kind, typ, name, rest = parts
        if kind == "int[]":
            cur = name; sty[cur] = [None, [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", rest)], []]
        elif typ == "styleable":
            if cur and name.startswith(cur + "_"): sty[cur][2].append((name[len(cur) + 1:], int(rest)))
        else:
            vals[(typ, name)] = int(rest.strip(), 16)
    out = {}
    for n, (_, ids, entries) in sty.items():
        out[n] = [(e, ids[i] if i < len(ids) else 0) for e, i in entries]
    return vals, out

app_vals, app_sty = parse_rtxt(os.path.join(TARGET, "R.txt"))
libs = {}   # package -> list of R.txt paths
for d in dirs.values():
    rtxt, man = os.path.join(d, "R.txt"), os.path.join(d, "AndroidManifest.xml")
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0 and os.path.exists(man):
        m = re.search(r'package="([^"]+)"', open(man, encoding="utf-8").read())
        if m and m.group(1) != APP_PACKAGE: libs.setdefault(m.group(1), []).append(rtxt)
lib_tables = {p: [parse_rtxt(t) for t in ts] for p, ts in libs.items()}
added = 0
for tables in lib_tables.values():
    for _, sty in tables:
        for sname, entries in sty.items():
            mine = app_sty.get(sname)
            if mine is None: continue
            have = {e for e, _ in mine}
            for e, fid in entries:
                if e.startswith("android_") and e not in have and fid:
                    mine.append((e, fid)); have.add(e); added += 1
for sname in app_sty: app_sty[sname].sort(key=lambda x: x[1])

def write_r(package, vals, sty, final):
    mod = "public static final" if final else "public static"
    by_type = {}
    for (t, n), v in vals.items(): by_type.setdefault(t, []).append((n, v))
    out = ["/* Generated by tools/android_prep.py from aapt's R.txt. */", "package %s;" % package, "",
           "public final class R {", "  private R() {}"]
    for t in sorted(set(by_type) | ({"styleable"} if sty else set())):
        out.append("  public static final class %s {" % t)
        out.append("    private %s() {}" % t)
        for n, v in sorted(by_type.get(t, [])):
            out.append("    %s int %s = 0x%08x;" % (mod, n, v))
        if t == "styleable":
            for sname, entries in sorted(sty.items()):
                out.append("    %s int[] %s = { %s };" % (mod, sname, ", ".join("0x%08x" % i for _, i in entries)))
                for idx, (e, _) in enumerate(entries):
                    out.append("    %s int %s_%s = %d;" % (mod, sname, e, idx))
        out.append("  }")
    out.append("}")
    d = os.path.join(gen, *package.split("."))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "R.java"), "w", encoding="utf-8").write("\n".join(out) + "\n")

gen = os.path.join(TARGET, "generated-sources", "r")
shutil.rmtree(gen, ignore_errors=True)
write_r(APP_PACKAGE, app_vals, app_sty, True)
for extra in filter(None, E.get("EXTRA_R_PACKAGES", "").split(",")):   # app modules with their own R namespace
    write_r(extra, app_vals, app_sty, True)
missing = 0
for package, tables in sorted(lib_tables.items()):
    vals, sty = {}, {}
    for lv, ls in tables:
        for k in lv:
            if k not in app_vals: missing += 1
            vals[k] = app_vals.get(k, 0)          # 0: only in a folder left out (e.g. -v31)
        for sname, entries in ls.items():
            sty[sname] = app_sty.get(sname, [])
            if sname not in app_sty: missing += 1
    write_r(package, vals, sty, False)
log("aapt: resource apk %s; R for %s + %d library packages (%d framework styleable entries added, "
    "%d library symbols absent -> 0)" % (os.path.join(TARGET, "resources.ap_"), APP_PACKAGE, len(lib_tables), added, missing))
