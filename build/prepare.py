#!/usr/bin/env python3
"""Build step run by Maven (antrun, generate-sources).

1. Unzips each AAR that maven-dependency-plugin copied into target/aars: its classes into
   target/classes (test-only AARs into target/test-classes), its res/ for aapt.
2. Stages src/main/java, less the files named in build/left-out.txt, into target/staged-src, so
   that neither javac nor kotlinc can pull a left-out file back in.
3. Runs Debian's aapt over src/main/res and the AARs' res: the binary resource apk for Robolectric
   and the symbol table R.txt.
4. Writes R.java for the app's R packages (build/r-packages.txt) and for each AAR's package.
5. Writes Robolectric's test_config.properties.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
SRC = os.path.join(ROOT, "src", "main", "java")
STAGED = os.path.join(TARGET, "staged-src")
AARS = os.path.join(TARGET, "aars")
AAR_OUT = os.path.join(TARGET, "aar-unpacked")
R_DIR = os.path.join(TARGET, "generated-sources", "r")
RES_OUT = os.path.join(TARGET, "res-build")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
TEST_AARS = ("monitor-", "espresso-idling-resource-", "core-", "runner-", "ext-junit-")


def read_list(path):
    entries = []
    if os.path.exists(path):
        with open(path) as f:
            for line in f:
                line = line.strip()
                if line and not line.startswith("#"):
                    entries.append(line.split("\t")[0].split(" ")[0])
    return entries


def unpack_aars():
    libs = []
    if not os.path.isdir(AARS):
        return libs
    for name in sorted(os.listdir(AARS)):
        if not name.endswith(".aar"):
            continue
        base = name[:-4]
        dest = os.path.join(AAR_OUT, base)
        if not os.path.isdir(dest):
            with zipfile.ZipFile(os.path.join(AARS, name)) as z:
                z.extractall(dest)
        # names carry their groupId (two artifacts are both called runtime-1.1.1.aar)
        test_aar = name.startswith(TEST_AARS) or name.startswith(tuple("androidx.test." + t for t in TEST_AARS)) \
            or name.startswith(tuple("androidx.test.espresso." + t for t in TEST_AARS)) \
            or name.startswith(tuple("androidx.test.ext." + t for t in TEST_AARS))
        classes_dir = os.path.join(TARGET, "test-classes" if test_aar else "classes")
        jars = [os.path.join(dest, "classes.jar")]
        libdir = os.path.join(dest, "libs")
        if os.path.isdir(libdir):
            jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        if member.endswith(".class"):
                            z.extract(member, classes_dir)
        pkg = None
        mf = os.path.join(dest, "AndroidManifest.xml")
        if os.path.exists(mf):
            m = re.search(r'package="([^"]+)"', open(mf, encoding="utf-8").read())
            pkg = m.group(1) if m else None
        libs.append((base, dest, pkg))
    return libs


def stage_sources():
    left_out = set(read_list(os.path.join(ROOT, "build", "left-out.txt")))
    if os.path.isdir(STAGED):
        shutil.rmtree(STAGED)
    for dirpath, _, files in os.walk(SRC):
        for f in files:
            full = os.path.join(dirpath, f)
            rel = os.path.relpath(full, ROOT)
            if rel in left_out or not f.endswith((".java", ".kt")):
                continue
            out = os.path.join(STAGED, os.path.relpath(full, SRC))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            shutil.copy2(full, out)


def run_aapt(libs):
    os.makedirs(RES_OUT, exist_ok=True)
    raw_r = os.path.join(RES_OUT, "r-raw")
    os.makedirs(raw_r, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "-J", raw_r,
           "--output-text-symbols", RES_OUT, "-F", os.path.join(RES_OUT, "resources.ap_")]
    res = os.path.join(ROOT, "src", "main", "res")
    if os.path.isdir(res):
        cmd += ["-S", res]
    for _, dest, _ in libs:
        lib_res = os.path.join(dest, "res")
        if os.path.isdir(lib_res) and os.listdir(lib_res):
            cmd += ["-S", lib_res]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.check_call(cmd)
    return os.path.join(RES_OUT, "R.txt")


def parse_rtxt(path):
    entries = []
    with open(path) as f:
        for line in f:
            parts = line.rstrip("\n").split(" ", 3)
            if len(parts) == 4:
                entries.append(tuple(parts))  # (java type, res type, name, value)
    return entries


def write_r(pkg, entries, values):
    by_type = {}
    for jtype, rtype, name, _ in entries:
        key = (rtype, name)
        if key not in values:
            continue
        by_type.setdefault(rtype, []).append((jtype, name, values[key][1]))
    out = os.path.join(R_DIR, *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "w") as f:
        f.write("/* Generated by build/prepare.py from aapt's R.txt. */\npackage %s;\n\n" % pkg)
        f.write("public final class R {\n")
        for rtype in sorted(by_type):
            f.write("    public static final class %s {\n" % rtype)
            for jtype, name, value in by_type[rtype]:
                if jtype == "int[]":
                    f.write("        public static final int[] %s = %s;\n" % (name, value))
                else:
                    f.write("        public static final int %s = %s;\n" % (name, value))
            f.write("    }\n")
        f.write("}\n")


def main():
    libs = unpack_aars()
    stage_sources()
    rtxt = run_aapt(libs)
    app_entries = parse_rtxt(rtxt)
    values = {(rtype, name): (jtype, value) for jtype, rtype, name, value in app_entries}
    if os.path.isdir(R_DIR):
        shutil.rmtree(R_DIR)
    for pkg in read_list(os.path.join(ROOT, "build", "r-packages.txt")):
        write_r(pkg, app_entries, values)
    for _, dest, pkg in libs:
        lib_rtxt = os.path.join(dest, "R.txt")
        if pkg and os.path.exists(lib_rtxt) and os.path.getsize(lib_rtxt) > 0:
            write_r(pkg, parse_rtxt(lib_rtxt), values)
    config = os.path.join(TARGET, "test-config", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    assets = os.path.join(ROOT, "src", "main", "assets")
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_resource_apk=%s\n" % os.path.join(RES_OUT, "resources.ap_"))
        f.write("android_merged_assets=%s\n" % assets)
        m = re.search(r'package="([^"]+)"', open(MANIFEST, encoding="utf-8").read())
        f.write("android_custom_package=%s\n" % m.group(1))


if __name__ == "__main__":
    sys.exit(main())
