#!/usr/bin/env python3
"""Build step (generate-sources): stages src/main/java less build/excluded.txt, puts the AARs' classes on the
class path, links the resources with Debian's aapt into R and target/app.ap_, writes the kotlinx.android.synthetic
accessors from the layouts, and writes com/android/tools/test_config.properties for Robolectric."""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
APP_PACKAGE = "com.dalritro.pipi.wallpaper"
EXTRA_PACKAGES = ["com.norvomex.qtbz", "com.talratra.guang", "com.dalritro.pipi.wallpaper.textlock"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "{http://schemas.android.com/apk/res/android}"


def excluded():
    path = os.path.join(ROOT, "build", "excluded.txt")
    out = set()
    if os.path.exists(path):
        for line in open(path, encoding="utf-8"):
            line = line.split("#", 1)[0].strip()
            if line:
                out.add(line)
    return out


def stage_sources():
    src, dst = os.path.join(ROOT, "src", "main", "java"), os.path.join(T, "staged-java")
    shutil.rmtree(dst, ignore_errors=True)
    skip = excluded()
    for d, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), ROOT)
            if rel in skip:
                continue
            target = os.path.join(dst, os.path.relpath(os.path.join(d, f), src))
            os.makedirs(os.path.dirname(target), exist_ok=True)
            shutil.copy2(os.path.join(d, f), target)


def unpack_aars():
    files, base = os.path.join(T, "aar-files"), os.path.join(T, "aar")
    for f in sorted(os.listdir(files)) if os.path.isdir(files) else []:
        d, aar = os.path.join(base, f[:-4]), os.path.join(files, f)
        stamp = "%d %d" % (os.path.getsize(aar), os.path.getmtime(aar))
        if not os.path.exists(d + ".stamp") or open(d + ".stamp").read() != stamp:
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            old_style_ids(d)
            open(d + ".stamp", "w").write(stamp)


def old_style_ids(d):
    """Newer AARs declare ids as <id name=.../>, which aapt 10 reads only as <item type="id" name=.../>."""
    for values, _, files in os.walk(os.path.join(d, "res")):
        for f in files:
            if os.path.basename(values).startswith("values") and f.endswith(".xml"):
                path = os.path.join(values, f)
                text = open(path, encoding="utf-8").read()
                new = re.sub(r'<id name="([^"]+)"\s*(/>|></id>)', r'<item type="id" name="\1"/>', text)
                if new != text:
                    open(path, "w", encoding="utf-8").write(new)


def aar_dirs():
    base = os.path.join(T, "aar")
    return sorted(os.path.join(base, d) for d in os.listdir(base)) if os.path.isdir(base) else []


def unpack_aar_classes():
    main, test = os.path.join(T, "classes"), os.path.join(T, "test-classes")
    for d in aar_dirs():
        jars = [os.path.join(d, "classes.jar")]
        libs = os.path.join(d, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        # androidx.test:monitor comes with Robolectric: its classes belong to the tests only
        dest = test if os.path.basename(d).startswith("monitor") else main
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for n in z.namelist():
                        # a Kotlin library's top-level functions are found through its META-INF/*.kotlin_module
                        if n.endswith(".class") and not n.startswith("META-INF/") or n.endswith(".kotlin_module"):
                            z.extract(n, dest)


def aar_package(d):
    m = os.path.join(d, "AndroidManifest.xml")
    if not os.path.exists(m):
        return None
    return ET.parse(m).getroot().get("package")


def link_resources():
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    res_dirs, packages = [], list(EXTRA_PACKAGES)
    for d in aar_dirs():
        if os.path.basename(d).startswith("monitor"):
            continue
        if os.path.isdir(os.path.join(d, "res")):
            res_dirs.append(os.path.join(d, "res"))
        p = aar_package(d)
        if p and p != APP_PACKAGE and p not in packages:
            packages.append(p)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen,
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for r in res_dirs:
        cmd += ["-S", r]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["--extra-packages", ":".join(packages), "-I", FRAMEWORK, "-F", os.path.join(T, "app.ap_")]
    subprocess.run(cmd, check=True)


def view_class(tag):
    if "." in tag:
        return tag
    if tag in ("View", "ViewStub", "SurfaceView", "TextureView", "ViewGroup"):
        return "android.view." + tag
    if tag == "WebView":
        return "android.webkit.WebView"
    return "android.widget." + tag


def excluded_view(cls, skip=[]):
    """A view class of the app's own sources that build/excluded.txt keeps out: its ids get no accessor yet."""
    skip = skip or skip.extend(excluded()) or skip
    base = os.path.join("src", "main", "java", *cls.split("."))
    return base + ".kt" in skip or base + ".java" in skip


def synthetic_accessors():
    """The old Kotlin Android Extensions: one extension property per view id of each layout."""
    gen = os.path.join(T, "generated-sources", "synthetic")
    shutil.rmtree(gen, ignore_errors=True)
    res = os.path.join(ROOT, "src", "main", "res")
    layouts = {}
    for d in sorted(os.listdir(res)) if os.path.isdir(res) else []:
        if d == "layout" or d.startswith("layout-"):
            for f in sorted(os.listdir(os.path.join(res, d))):
                if f.endswith(".xml"):
                    layouts.setdefault(f[:-4], []).append(os.path.join(res, d, f))
    helper = os.path.join(gen, "kotlinx", "android", "extensions", "SyntheticViews.java")
    os.makedirs(os.path.dirname(helper))
    with open(helper, "w") as out:
        out.write("package kotlinx.android.extensions;\n\n"
                  "/** Generated: the look-ups behind the synthetic view properties. */\n"
                  "public final class SyntheticViews {\n"
                  "    private SyntheticViews() {}\n"
                  "    @SuppressWarnings(\"unchecked\")\n"
                  "    public static <T extends android.view.View> T find(android.view.View root, int id) {\n"
                  "        return root == null ? null : (T) root.findViewById(id);\n    }\n"
                  "    public static <T extends android.view.View> T find(android.app.Activity a, int id) {\n"
                  "        return a.findViewById(id);\n    }\n"
                  "    public static <T extends android.view.View> T find(android.app.Dialog d, int id) {\n"
                  "        return d.findViewById(id);\n    }\n"
                  "    public static <T extends android.view.View> T find(androidx.fragment.app.Fragment f, int id) {\n"
                  "        return find(f.getView(), id);\n    }\n}\n")
    for name, files in layouts.items():
        ids = {}
        for f in files:
            for el in ET.parse(f).getroot().iter():
                vid = el.get(ANDROID_NS + "id")
                if vid and vid.startswith("@+id/") or (vid and vid.startswith("@id/")):
                    tag = el.tag if el.tag not in ("include", "merge", "fragment") else "View"
                    if tag == "view":
                        tag = el.get("class", "View")
                    if not excluded_view(view_class(tag)):
                        ids.setdefault(vid.split("/", 1)[1], view_class(tag))
        if not ids:
            continue
        pkg = "kotlinx.android.synthetic.main." + name
        for sub, receivers in (("", ["android.app.Activity", "android.app.Dialog", "androidx.fragment.app.Fragment"]),
                               (".view", ["android.view.View"])):
            d = os.path.join(gen, *(pkg + sub).split("."))
            os.makedirs(d, exist_ok=True)
            with open(os.path.join(d, "Views.kt"), "w") as out:
                out.write("@file:Suppress(\"UsePropertyAccessSyntax\")\npackage %s%s\n\n" % (pkg, sub))
                out.write("import kotlinx.android.extensions.SyntheticViews\n\n")
                for vid, cls in sorted(ids.items()):
                    for r in receivers:
                        out.write("val %s.%s get() = SyntheticViews.find<%s>(this, %s.R.id.%s)\n" % (r, vid, cls, APP_PACKAGE, vid))


def test_config():
    d = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as out:
        out.write("android_resource_apk=target/app.ap_\n")
        out.write("android_merged_manifest=src/main/AndroidManifest.xml\n")
        out.write("android_merged_assets=src/main/assets\n")
        out.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    os.chdir(ROOT)
    stage_sources()
    unpack_aars()
    unpack_aar_classes()
    link_resources()
    synthetic_accessors()
    test_config()
