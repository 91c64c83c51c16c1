#!/usr/bin/env python3
"""Build step run by Maven at generate-sources: usage prepare.py ROOT OUT APP_PACKAGE [--aapt-only]
(prepare.py --publish OUT DEST: copy the AAR jars of a finished build to DEST/aar-jars and write
DEST/classpath.txt, one line, for tools that compile outside Maven)

1. Unpacks each AAR that Maven resolved (OUT/deps/aars-*.txt) into OUT/aar/NAME, rewriting its res so
   that Debian's aapt (v1, API 29 framework) reads it.
2. Puts the AAR classes (classes.jar, libs/*.jar) into OUT/classes (test-only AARs: OUT/test-classes),
   and writes OUT/classpath.txt (every compile jar, the AAR jars, android-all).
3. Runs aapt over src/main/res (first, wins) and the AARs' res: R.java for the app, the extra packages and
   the library packages whose classes use their own R, into OUT/generated-sources/r, compiled into
   OUT/classes, and the resources apk OUT/resources.ap_ that Robolectric reads.
   Skipped while its inputs are unchanged (a stamp).
"""
import glob
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
EXTRA_PACKAGES = ["com.evdavio.smartshow"]
STAMP_VERSION = "3"


def read_paths(path):
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p]


def aar_name(path):
    version_dir = os.path.dirname(path)
    artifact_dir = os.path.dirname(version_dir)
    group_last = os.path.basename(os.path.dirname(artifact_dir))
    return "%s.%s-%s" % (group_last, os.path.basename(artifact_dir), os.path.basename(version_dir))


def file_key(path):
    st = os.stat(path)
    return "%s %d %d" % (path, st.st_size, st.st_mtime_ns)


# ---------- res rewrites for aapt v1 ----------

NEW_API_DIR = re.compile(r"-v(3\d|[4-9]\d)(-|$)")


def rewrite_res(res):
    for d in os.listdir(res):
        if NEW_API_DIR.search(d):
            shutil.rmtree(os.path.join(res, d))
    files = sorted(glob.glob(os.path.join(res, "*", "*.xml")))
    macros = {}
    for f in files:
        if os.path.basename(os.path.dirname(f)).startswith("values"):
            for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(f, encoding="utf-8").read(), re.S):
                macros[m.group(1)] = m.group(2).strip()
    for f in files:
        folder = os.path.basename(os.path.dirname(f))
        text = open(f, encoding="utf-8").read()
        new = text
        if folder.startswith("values"):
            new = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', "", new, flags=re.S)
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
            new = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r"\1", new)
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<id name="([^"]+)"\s*>(.*?)</id>', r'<item type="id" name="\1">\2</item>', new, flags=re.S)
            new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                         r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
        elif folder.startswith("layout"):
            new = new.replace('"@id/', '"@+id/')
        for _ in range(5):
            if "@macro/" not in new:
                break
            new = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), new)
        if new != text:
            open(f, "w", encoding="utf-8").write(new)


# ---------- AARs ----------

def unpack(aar, dest):
    stamp = os.path.join(dest, ".stamp")
    key = file_key(aar)
    if os.path.exists(stamp) and open(stamp).read() == key:
        return
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    if os.path.isdir(os.path.join(dest, "res")):
        rewrite_res(os.path.join(dest, "res"))
    open(stamp, "w").write(key)


def aar_jars(dest):
    jars = [os.path.join(dest, "classes.jar")] if os.path.exists(os.path.join(dest, "classes.jar")) else []
    return jars + sorted(glob.glob(os.path.join(dest, "libs", "*.jar")))


def skip_entry(name):
    upper = name.upper()
    return (name.endswith("/") or name.endswith("module-info.class")
            or (upper.startswith("META-INF/") and upper.rsplit(".", 1)[-1] in ("SF", "RSA", "DSA", "EC", "MF")))


def extract_classes(dests, classes_dir):
    marker = os.path.join(classes_dir, ".aar-classes")
    key = "\n".join(open(os.path.join(d, ".stamp")).read() for d in dests)
    if os.path.exists(marker) and open(marker).read() == key:
        return
    os.makedirs(classes_dir, exist_ok=True)
    for d in dests:
        for jar in aar_jars(d):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir, [n for n in z.namelist() if not skip_entry(n)])
    open(marker, "w").write(key)


def aar_package(dest):
    manifest = os.path.join(dest, "AndroidManifest.xml")
    if not os.path.exists(manifest):
        return None
    m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
    return m.group(1) if m else None


def uses_own_r(dest, pkg):
    cache = os.path.join(dest, ".uses-r")
    if os.path.exists(cache):
        return open(cache).read() == "1"
    needle = (pkg.replace(".", "/") + "/R$").encode()
    found = False
    for jar in aar_jars(dest):
        with zipfile.ZipFile(jar) as z:
            for n in z.namelist():
                if n.endswith(".class") and needle in z.read(n):
                    found = True
                    break
        if found:
            break
    open(cache, "w").write("1" if found else "0")
    return found


# ---------- aapt ----------

def run(cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("failed: " + " ".join(cmd[:3]) + " ...")
    return r.stdout


def newer_attrs_apk(out, android_all):
    """An -I apk declaring the framework attrs newer than API 29 (android:lStar ...) with their real ids."""
    work = os.path.join(out, "aapt", "android-extra")
    apk = os.path.join(out, "aapt", "android-extra.apk")
    if os.path.exists(apk):
        return apk
    old = set(re.findall(r"android:attr/(\w+)", run(["aapt", "dump", "resources", FRAMEWORK])))
    consts = run(["javap", "-constants", "-cp", android_all, "android.R$attr"])
    new = [(n, int(v)) for n, v in re.findall(r"public static final int (\w+) = (-?\d+);", consts) if n not in old]
    shutil.rmtree(work, ignore_errors=True)
    os.makedirs(os.path.join(work, "res", "values"))
    open(os.path.join(work, "AndroidManifest.xml"), "w").write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(work, "res", "values", "attrs.xml"), "w") as f:
        f.write("<resources>\n")
        for n, v in new:
            f.write('  <attr name="%s"/>\n  <public type="attr" name="%s" id="0x%08x"/>\n' % (n, n, v & 0xffffffff))
        f.write("</resources>\n")
    run(["aapt", "package", "-f", "-x", "-M", os.path.join(work, "AndroidManifest.xml"),
         "-S", os.path.join(work, "res"), "-F", apk])
    return apk


def source_r_packages(root, pkgs):
    """AAR packages whose R the project's sources name directly (pkg.R)."""
    if not pkgs:
        return set()
    pattern = re.compile(r"\b(" + "|".join(re.escape(p) for p in sorted(pkgs)) + r")\.R\b")
    found = set()
    for base in ("src/main/java", "stubs"):
        for dirpath, _, names in os.walk(os.path.join(root, base)):
            for n in names:
                if n.endswith((".java", ".kt")):
                    found.update(pattern.findall(open(os.path.join(dirpath, n), encoding="utf-8", errors="replace").read()))
    return found


def has_files(d):
    return os.path.isdir(d) and any(files for _, _, files in os.walk(d))


def aapt(root, out, app_pkg, res_aars, android_all):
    manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")
    res = os.path.join(root, "src", "main", "res")
    gen = os.path.join(out, "generated-sources", "r")
    apk_out = os.path.join(out, "resources.ap_")
    pkgs = {}
    for d in res_aars:
        p = aar_package(d)
        if p:
            pkgs[d] = p
    extra = set(EXTRA_PACKAGES)
    extra.update(p for d, p in pkgs.items() if uses_own_r(d, p))
    res_dirs = ([res] if has_files(res) else []) + [os.path.join(d, "res") for d in res_aars if has_files(os.path.join(d, "res"))]
    h = hashlib.sha1(STAMP_VERSION.encode())
    assets = os.path.join(root, "src", "main", "assets")
    for f in [manifest] + [os.path.join(dp, n) for d in (res, assets) for dp, _, ns in os.walk(d) for n in ns]:
        h.update(file_key(f).encode() if os.path.exists(f) else f.encode())
    for d in res_aars:
        h.update(open(os.path.join(d, ".stamp")).read().encode())
    h.update(" ".join(sorted(extra)).encode())
    stamp = os.path.join(out, "aapt", "stamp")
    source_extra = source_r_packages(root, set(pkgs.values()))
    h.update(" ".join(sorted(source_extra)).encode())
    extra.update(source_extra)
    extra.discard(app_pkg)
    r_class = os.path.join(out, "classes", app_pkg.replace(".", os.sep), "R.class")
    if os.path.exists(stamp) and open(stamp).read() == h.hexdigest() and os.path.exists(apk_out) and os.path.exists(r_class):
        print("aapt: inputs unchanged, skipped")
        return
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
           "-I", FRAMEWORK, "-I", newer_attrs_apk(out, android_all), "-J", gen, "-F", apk_out,
           "--custom-package", app_pkg]
    for d in res_dirs:
        cmd += ["-S", d]
    if has_files(assets):
        cmd += ["-A", assets]
    if extra:
        cmd += ["--extra-packages", ":".join(sorted(extra))]
    run(cmd)
    # R is compiled here, once per aapt run, so that Kotlin and javac read classes, not 35 big sources
    sources = [os.path.join(dp, n) for dp, _, ns in os.walk(gen) for n in ns if n.endswith(".java")]
    run(["javac", "-J-Xmx2g", "-nowarn", "-encoding", "UTF-8", "--release", "17",
         "-d", os.path.join(out, "classes")] + sources)
    open(stamp, "w").write(h.hexdigest())
    print("aapt: R for %s and %d more packages, %d res folders" % (app_pkg, len(extra), len(res_dirs)))


def publish(out, dest):
    jars_dir = os.path.join(dest, "aar-jars")
    os.makedirs(jars_dir, exist_ok=True)
    cp = read_paths(os.path.join(out, "deps", "jars.txt"))
    for a in read_paths(os.path.join(out, "deps", "aars-main.txt")):
        name = aar_name(a)
        for j in aar_jars(os.path.join(out, "aar", name)):
            target = os.path.join(jars_dir, name + ("" if j.endswith("/classes.jar") else "-" + os.path.basename(j)[:-4]) + ".jar")
            shutil.copyfile(j, target)
            cp.append(target)
    tmp = os.path.join(dest, ".classpath.txt.tmp")
    open(tmp, "w").write(os.pathsep.join(cp) + "\n")
    os.replace(tmp, os.path.join(dest, "classpath.txt"))
    for f in os.listdir(jars_dir):
        if os.path.join(jars_dir, f) not in cp:
            os.remove(os.path.join(jars_dir, f))


def main():
    if sys.argv[1] == "--publish":
        return publish(sys.argv[2], sys.argv[3])
    root, out, app_pkg = sys.argv[1:4]
    aars_main = read_paths(os.path.join(out, "deps", "aars-main.txt"))
    aars_test = [a for a in read_paths(os.path.join(out, "deps", "aars-test.txt")) if a not in aars_main]
    jars = read_paths(os.path.join(out, "deps", "jars.txt"))
    android_all = next(j for j in jars if "/android-all" in j)
    dest_main = []
    for a in aars_main:
        d = os.path.join(out, "aar", aar_name(a))
        unpack(a, d)
        dest_main.append(d)
    dest_test = []
    for a in aars_test:
        d = os.path.join(out, "aar-test", aar_name(a))
        unpack(a, d)
        dest_test.append(d)
    if "--aapt-only" not in sys.argv:
        extract_classes(dest_main, os.path.join(out, "classes"))
        extract_classes(dest_test, os.path.join(out, "test-classes"))
        cp = jars + [j for d in dest_main for j in aar_jars(d)]
        open(os.path.join(out, "classpath.txt"), "w").write(os.pathsep.join(cp) + "\n")
    aapt(root, out, app_pkg, dest_main, android_all)


if __name__ == "__main__":
    main()
