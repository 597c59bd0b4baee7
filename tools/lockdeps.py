#!/usr/bin/env python3
"""Resolve the AndroidX/AAR dependency closure with Gradle-like "highest version wins"
and write it, flat and pinned, into pom.xml between the LOCK markers.

Why: AndroidX POMs often name an AAR dependency without <type>aar</type> (Maven then
looks for a .jar that does not exist), pin exact ranges like [1.7.6] that Maven 3 refuses
to reconcile, and Maven picks the *nearest* version, not the highest. So the build pom lists
every AAR/AndroidX artifact itself, with its type and an exclusion of all transitives.

Run by hand when deps/seed.txt changes:  python3 tools/lockdeps.py
POMs are fetched with Maven itself (dependency:resolve on a throwaway pom) into ~/.m2.
"""
import os, re, subprocess, sys, tempfile
from collections import defaultdict

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REPO = os.path.expanduser(os.environ.get("M2_REPO", "~/.m2/repository"))
SEED = os.path.join(ROOT, "deps", "seed.txt")
POM = os.path.join(ROOT, "pom.xml")
# Groups whose POMs we walk ourselves; anything else is a "leaf": listed with its version
# and left to Maven's own transitive resolution (plain jar worlds: kotlin, coroutines, guava...).
# Groups left to Maven: plain jar worlds whose POMs use parents and properties.
JAR_WORLDS = ("org.jetbrains", "com.squareup", "com.google.code.gson", "com.google.guava", "org.apache",
              "junit", "org.hamcrest", "org.robolectric", "com.google.errorprone", "javax.", "joda-time",
              "com.google.zxing", "com.googlecode", "com.google.dagger", "com.google.code.findbugs",
              "org.checkerframework", "com.google.j2objc", "commons-", "org.reactivestreams", "io.reactivex.rxjava2:rxjava")

def walked(g): return not g.startswith(JAR_WORLDS)

def vkey(v):
    # Maven-ish ordering: 1.7.0-alpha01 < -beta < -rc < 1.7.0
    main, _, qual = v.partition("-")
    nums = [int(x) if x.isdigit() else 0 for x in re.split(r"[.]", main)]
    nums += [0] * (4 - len(nums))
    q = qual.lower()
    rank = 4 if not q else 0 if q.startswith("alpha") else 1 if q.startswith("beta") else 2 if q.startswith("rc") else 3
    qn = int(re.sub(r"\D", "", q) or 0)
    return (nums, rank, qn)

def clean_version(v):
    v = v.strip()
    m = re.fullmatch(r"\[([^,\]]+)\]", v)           # [1.7.6] -> 1.7.6
    if m: return m.group(1)
    m = re.fullmatch(r"[\[(]([^,]*),([^\])]*)[\])]", v)  # [a,b) -> a (lower bound)
    if m: return m.group(1) or m.group(2)
    return v

def pom_path(g, a, v):
    return os.path.join(REPO, g.replace(".", "/"), a, v, f"{a}-{v}.pom")

MISSING = set()
ALIGN = {}   # group -> version, from "align" lines of deps/seed.txt
def _mvn_get(gav):
    g, a, v = gav
    r = subprocess.run(["mvn", "-B", "-q", "dependency:get", f"-Dartifact={g}:{a}:{v}:pom", "-Dtransitive=false"],
                       capture_output=True, text=True)
    if r.returncode or not os.path.exists(pom_path(g, a, v)): MISSING.add(gav)

def fetch_poms(gavs):
    """Download POMs with Maven: one batch run; if any is not served, one run per POM."""
    gavs = [x for x in dict.fromkeys(gavs) if x not in MISSING and not os.path.exists(pom_path(*x))]
    if not gavs: return
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>"
                   "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
                   for g, a, v in gavs)
    with tempfile.TemporaryDirectory() as d:
        open(os.path.join(d, "pom.xml"), "w").write(
            '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
            '<groupId>local</groupId><artifactId>pomfetch</artifactId><version>1</version><packaging>pom</packaging>'
            f"<dependencies>{deps}</dependencies></project>")
        r = subprocess.run(["mvn", "-B", "-q", "dependency:resolve", "-f", os.path.join(d, "pom.xml")],
                           capture_output=True, text=True)
    if r.returncode:
        from concurrent.futures import ThreadPoolExecutor
        with ThreadPoolExecutor(8) as ex: list(ex.map(_mvn_get, [x for x in gavs if not os.path.exists(pom_path(*x))]))

_cache = {}
def read_pom(g, a, v):
    k = (g, a, v)
    if k in _cache: return _cache[k]
    t = open(pom_path(g, a, v), encoding="utf-8").read()
    t = re.sub(r"<!--.*?-->", "", t, flags=re.S)
    packaging = (re.search(r"<packaging>(.*?)</packaging>", t) or [None, "jar"])[1].strip()
    # Gradle publishes its dependency *constraints* as <dependencyManagement>: they raise the
    # version of a module only if that module is in the graph anyway (keeps lifecycle-* aligned).
    dm = (re.search(r"<dependencyManagement>(.*?)</dependencyManagement>", t, re.S) or [None, ""])[1]
    cons = []
    for d in re.findall(r"<dependency>(.*?)</dependency>", dm, re.S):
        f = lambda n: (re.search(rf"<{n}>(.*?)</{n}>", d, re.S) or [None, ""])[1].strip()
        if f("version") and f("scope") != "import" and f("type") != "pom":
            cons.append((f("groupId"), f("artifactId"), clean_version(f("version"))))
    body = re.sub(r"<dependencyManagement>.*?</dependencyManagement>", "", t, flags=re.S)
    deps = []
    for d in re.findall(r"<dependency>(.*?)</dependency>", body, re.S):
        f = lambda n: (re.search(rf"<{n}>(.*?)</{n}>", d, re.S) or [None, ""])[1].strip()
        scope = f("scope") or "compile"
        if scope not in ("compile", "runtime") or f("optional") == "true": continue
        if not f("version"): continue
        deps.append((f("groupId"), f("artifactId"), clean_version(f("version")), scope))
    # Kotlin-multiplatform root POM: it only points at its -android / -jvm variant.
    alias = any(dg == g and da in (a + "-android", a + "-jvm") for dg, da, _, _ in deps)
    _cache[k] = (packaging, deps, alias, cons)
    return _cache[k]

def resolve(roots, pins):
    """roots: list of (g,a,v). Returns {(g,a): v} for the closure (walked + leaves).
    Highest requested version wins; a node is re-expanded when its version goes up."""
    requested = defaultdict(set)
    for g, a, v in roots: requested[(g, a)].add(v)
    ver = lambda ga: pins.get(ga) or ALIGN.get(ga[0]) or max(requested[ga], key=vkey)
    expanded = {}
    queue = list(dict.fromkeys((g, a) for g, a, _ in roots))
    while queue:
        fetch_poms([(g, a, ver((g, a))) for g, a in queue if walked(g)])
        nxt = []
        for ga in queue:
            v = ver(ga)
            if expanded.get(ga) == v: continue
            expanded[ga] = v
            if not walked(ga[0]): continue
            fetch_poms([(ga[0], ga[1], v)])   # no-op when the layer fetch already got it
            if (ga[0], ga[1], v) in MISSING: continue
            _, deps, _, cons = read_pom(ga[0], ga[1], v)
            for dg, da, dv, _ in deps:
                requested[(dg, da)].add(dv)
                nxt.append((dg, da))
            for cg, ca, cv in cons:
                requested[(cg, ca)].add(cv)
                if (cg, ca) in expanded: nxt.append((cg, ca))
        queue = list(dict.fromkeys(nxt))
    return expanded

def main():
    roots = {"main": [], "test": []}; pins = {}; drop = set()
    for line in open(SEED):
        line = line.split("#")[0].split()
        if not line: continue
        kind, coord = line[0], line[1]
        g, a, *v = (coord + "::").split(":")[:3] if ":" not in coord else coord.split(":")
        if kind == "pin": pins[(g, a)] = v[0]
        elif kind == "drop": drop.add((g, a))
        elif kind == "align": ALIGN[coord] = line[2]
        else: roots[kind].append((g, a, v[0]))
    both = resolve(roots["main"] + roots["test"], pins)
    bad = [f"{g}:{a}:{v}" for (g, a), v in both.items() if walked(g) and (g, a, v) in MISSING and (g, a) not in drop]
    if bad: sys.exit("chosen versions not served (pin others in deps/seed.txt): " + " ".join(bad))
    main_set = resolve(roots["main"], {**pins, **both})   # same versions as the joint graph
    rows = []
    for (g, a), v in sorted(both.items()):
        if (g, a) in drop: continue
        scope = "main" if (g, a) in main_set else "test"
        if walked(g):
            packaging, _, alias, _ = read_pom(g, a, v)
            if alias: continue
            typ = "aar" if packaging == "aar" else "jar"
            rows.append((scope, g, a, v, typ, True))
        else:
            rows.append((scope, g, a, v, "jar", False))
    # Leaves keep Maven's own resolution, but never of an AAR world (the lock lists those itself)
    aar_groups = sorted({g for _, g, _, _, _, w in rows if w})
    leaf_excl = "<exclusions>" + "".join(f"<exclusion><groupId>{g}</groupId><artifactId>*</artifactId></exclusion>"
                                         for g in aar_groups) + "</exclusions>"
    out = []
    for scope, g, a, v, typ, excl in rows:
        s = "" if scope == "main" else "<scope>test</scope>"
        t = "" if typ == "jar" else "<type>aar</type>"
        e = "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>" if excl else leaf_excl
        out.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}{s}{e}</dependency>")
    block = "\n".join(out)
    pom = open(POM).read()
    pom2, n = re.subn(r"(<!-- BEGIN LOCK[^>]*-->).*?([ \t]*<!-- END LOCK -->)",
                      lambda m: m.group(1) + "\n" + block + "\n" + m.group(2), pom, flags=re.S)
    if n != 1: sys.exit("LOCK markers not found in pom.xml")
    open(POM, "w").write(pom2)
    # resource priority for tools/android_prep.py: dependents before their dependencies
    seen, post = set(), []
    def visit(ga):
        if ga in seen or ga not in both or ga in drop: return
        seen.add(ga)
        if walked(ga[0]):
            for dg, da, _, _ in read_pom(ga[0], ga[1], both[ga])[1]: visit((dg, da))
        post.append(ga)
    for g, a, _ in roots["main"] + roots["test"]: visit((g, a))
    for ga in sorted(both): visit(ga)
    with open(os.path.join(ROOT, "deps", "aar-order.txt"), "w") as f:
        f.write("# written by tools/lockdeps.py: resource priority, dependents before dependencies\n")
        for g, a in reversed(post):
            if (g, a) not in drop: f.write(f"{g}:{a}:{both[(g, a)]}\n")
    n_aar = sum(1 for r in rows if r[4] == "aar")
    print(f"locked {len(rows)} artifacts ({n_aar} AARs, {sum(1 for r in rows if r[0]=='test')} test-only) into pom.xml")

if __name__ == "__main__":
    main()
