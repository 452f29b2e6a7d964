#!/usr/bin/env python3
"""The Android steps Maven has no plugin for (see ../README.md):

  unpack TARGET        (module aars) unzip each AAR from TARGET/aar: classes.jar and libs/*.jar into TARGET/classes,
                       the whole AAR into TARGET/aars/<name>/; the jQuery webjar's slim script into TARGET/assets/.
  resources ROOT AARS TARGET
                       (module app) aapt2 compile every AAR's res/ and ROOT/src/main/res, aapt2 link them with the
                       manifest and the assets into TARGET/resources.ap_, R.java for the app with the ids of
                       ROOT/src/main/stable-ids.txt, R.java for each library package (AGP's way: the library's R.txt
                       names with the app's final ids), and Robolectric's test_config.properties.
"""
import glob, os, re, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unzip(src, dest, skip_meta=False):
    with zipfile.ZipFile(src) as z:
        for n in z.namelist():
            if skip_meta and n.startswith("META-INF/") and not n.endswith(".kotlin_module"):
                continue
            z.extract(n, dest)


def unpack(target):
    classes = os.path.join(target, "classes")
    for aar in sorted(glob.glob(os.path.join(target, "aar", "*.aar"))):
        out = os.path.join(target, "aars", os.path.basename(aar)[:-4])
        unzip(aar, out)
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.exists(jar):
                unzip(jar, classes, skip_meta=True)
    assets = os.path.join(target, "assets")
    os.makedirs(assets, exist_ok=True)
    for jar in glob.glob(os.path.join(target, "webjars", "jquery-*.jar")):
        with zipfile.ZipFile(jar) as z:
            for n in z.namelist():
                m = re.match(r"META-INF/resources/webjars/jquery/([^/]+)/jquery\.slim\.min\.js$", n)
                if m:
                    with open(os.path.join(assets, "jquery-%s.slim.min.js" % m.group(1)), "wb") as f:
                        f.write(z.read(n))


def aapt2(*args):
    subprocess.run(["aapt2", *args], check=True)


def symbols(path):
    """R.txt lines 'int type name 0x..' / 'int[] styleable name { .. }' -> {(kind, type, name): value}"""
    out = {}
    with open(path) as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                out[(parts[0], parts[1], parts[2])] = parts[3].strip()
    return out


def write_r(gen, package, entries, final):
    by_type = {}
    for (kind, typ, name), value in sorted(entries.items()):
        by_type.setdefault(typ, []).append((kind, name, value))
    path = os.path.join(gen, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    mod = "public static final" if final else "public static"
    with open(path, "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % package)
        for typ, items in by_type.items():
            f.write("  public static final class %s {\n" % typ)
            for kind, name, value in items:
                f.write("    %s %s %s = %s;\n" % (mod, kind, name, value.replace("{", "new int[]{") if kind == "int[]" else value))
            f.write("  }\n")
        f.write("}\n")


def resources(root, aars, target):
    res_out = os.path.join(target, "res")
    gen = os.path.join(target, "generated-sources", "r")
    os.makedirs(res_out, exist_ok=True)
    libs = []
    for lib in sorted(glob.glob(os.path.join(aars, "*"))):
        res = os.path.join(lib, "res")
        if os.path.isdir(res) and os.listdir(res):
            z = os.path.join(res_out, os.path.basename(lib) + ".zip")
            aapt2("compile", "--dir", res, "-o", z)
            libs.append(z)
    app = os.path.join(res_out, "app.zip")
    aapt2("compile", "--dir", os.path.join(root, "src", "main", "res"), "-o", app)
    link = ["link", "-I", FRAMEWORK, "--manifest", os.path.join(root, "src", "main", "AndroidManifest.xml"),
            "--auto-add-overlay", "--stable-ids", os.path.join(root, "src", "main", "stable-ids.txt"),
            "-A", os.path.join(aars, "..", "assets"), "--java", gen,
            "--output-text-symbols", os.path.join(target, "R.txt"), "-o", os.path.join(target, "resources.ap_")]
    for z in libs + [app]:
        link += ["-R", z]
    aapt2(*link)
    final = symbols(os.path.join(target, "R.txt"))
    for lib in sorted(glob.glob(os.path.join(aars, "*"))):
        rtxt = os.path.join(lib, "R.txt")
        if not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        with open(os.path.join(lib, "AndroidManifest.xml")) as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        write_r(gen, package, {k: final[k] for k in symbols(rtxt) if k in final}, final=False)
    cfg = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.abspath(os.path.join(root, "src", "main", "AndroidManifest.xml")))
        f.write("android_resource_apk=%s\n" % os.path.abspath(os.path.join(target, "resources.ap_")))
        f.write("android_custom_package=com.tordevel.imtgo\n")


if __name__ == "__main__":
    if sys.argv[1] == "unpack":
        unpack(sys.argv[2])
    else:
        resources(*sys.argv[2:5])
