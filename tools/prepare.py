#!/usr/bin/env python3
"""Build step run by Maven (generate-sources), see pom.xml and README.md.

1. Unzips the AARs that maven-dependency-plugin copied to target/aars: their classes go to target/classes
   (test-scope ones to target/test-classes), their res/ is rewritten into a form Debian's aapt reads.
2. Runs aapt over src/main/res and the libraries' res: R.java for the app and every library package, and
   target/resources.ap_ for Robolectric.
3. Writes a view binding class for each layout whose root names one with tools:viewBindingClass, as the Android
   Gradle plugin's view binding does: a field per view with an id (camel-cased, or tools:field; none if empty), include ids bind the
   included layout (tools:type names a binding written by hand); tools:alias gives a view's other field names.
   Layouts that name the same class share one binding, chosen by the root's tag "layout/<name>".
4. Copies src/main/java, less the files listed in tools/excluded.txt (which may name generated bindings too), to
   target/included-sources.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, "target")
PACKAGE = "alvirix.weather.forecast.storm.radar"
TEST_AARS = ("monitor-",)
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
LSTAR = 16844359


def unzip_aars():
    packages, res_dirs = [], []
    for aar in sorted(glob.glob(os.path.join(T, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(T, "aar", name)
        if not os.path.isdir(out):
            zipfile.ZipFile(aar).extractall(out)
        classes = os.path.join(T, "test-classes" if name.startswith(TEST_AARS) else "classes")
        stamp = os.path.join(out, ".extracted")
        if not os.path.exists(stamp) or not os.path.isdir(classes):
            for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes, [n for n in z.namelist()
                                               if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])
            open(stamp, "w").close()
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        pkg = re.search(r'package="([^"]+)"', manifest).group(1)
        if name.startswith(TEST_AARS):
            continue
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(rewrite_res(res, os.path.join(T, "aar-res", name)))
            packages.append(pkg)
    return packages, res_dirs


def rewrite_res(src, dst):
    """A copy of a library's res/ in the forms Debian's aapt (Android 10) accepts."""
    if os.path.isdir(dst):
        return dst
    macros = {}
    for path in glob.glob(os.path.join(src, "values*", "*.xml")):
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding="utf-8").read()):
            macros[m.group(1)] = m.group(2)
    for folder in os.listdir(src):
        q = re.search(r"-v(\d+)", folder)
        if q and int(q.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            s, d = os.path.join(src, folder, f), os.path.join(dst, folder, f)
            if not f.endswith(".xml"):
                shutil.copy(s, d)
                continue
            x = open(s, encoding="utf-8").read()
            x = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', x)
            x = re.sub(r'<id name="([^"]+)"></id>', r'<item type="id" name="\1"/>', x)
            x = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", x)
            x = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), x)
            x = re.sub(r'(<attr name="android:[^"]+") format="[^"]+"', r"\1", x)
            x = re.sub(r'<attr format="[^"]+" (name="android:[^"]+")', r"<attr \1", x)
            x = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>',
                       r'<item name="\1" type="dimen" format="fraction">\2</item>', x)
            x = re.sub(r'<attr name="android:lStar"\s*/>', "", x)
            if folder.startswith("layout"):
                x = re.sub(r'"@id/', '"@+id/', x)
            open(d, "w", encoding="utf-8").write(x)
    return dst


def run_aapt(packages, res_dirs):
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(BASE, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(BASE, "src/main/res"), "-A", os.path.join(BASE, "src/main/assets")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-I", FRAMEWORK, "-J", gen, "-F", os.path.join(T, "resources.ap_"),
            "--extra-packages", ":".join(sorted(set(packages))), "--min-sdk-version", "24", "--target-sdk-version", "34"]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(1)
    for path in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        add_lstar(path)


def add_lstar(path):
    """framework-res.apk stops at API 29: put android:lStar back into ColorStateListItem, as androidx.core reads it."""
    src = open(path, encoding="utf-8").read()
    m = re.search(r"(public static (?:final )?int\[\] ColorStateListItem\s*=\s*\{)([^}]*)\};", src)
    if not m:
        return
    ids = [int(x, 16) for x in re.findall(r"0x([0-9a-fA-F]+)", m.group(2))]
    names = re.findall(r"public static (?:final )?int ColorStateListItem_(\w+)\s*=\s*(\d+);", src)
    old = [n for n, _ in sorted(names, key=lambda p: int(p[1]))]
    ids.append(LSTAR)
    ids.sort()
    pos = ids.index(LSTAR)
    new = old[:pos] + ["android_lStar"] + old[pos:]
    src = src.replace(m.group(0), m.group(1) + ", ".join("0x%08x" % i for i in ids) + "};")
    for n, _ in names:
        src = re.sub(r"(public static (?:final )?int ColorStateListItem_%s\s*=\s*)\d+;" % n, r"\g<1>%d;" % new.index(n), src)
    anchor = re.search(r"public static (?:final )?int ColorStateListItem_%s\s*=\s*\d+;" % new[pos + 1 if pos + 1 < len(new) else 0], src)
    decl = "public static %sint ColorStateListItem_android_lStar=%d;\n        " % ("final " if "final int ColorStateListItem" in src else "", pos)
    src = src[:anchor.start()] + decl + src[anchor.start():]
    open(path, "w", encoding="utf-8").write(src)


A = "{http://schemas.android.com/apk/res/android}"
TOOLS = "{http://schemas.android.com/tools}"
VIEW_PACKAGES = {"View": "android.view", "ViewStub": "android.view", "SurfaceView": "android.view",
                 "TextureView": "android.view", "WebView": "android.webkit"}


def view_bindings():
    out, every = os.path.join(T, "generated-sources", "bindings"), os.path.join(T, "bindings-all")
    shutil.rmtree(out, ignore_errors=True)
    shutil.rmtree(every, ignore_errors=True)
    excluded = excluded_files()
    layouts = {}
    for path in sorted(glob.glob(os.path.join(BASE, "src/main/res/layout/*.xml"))):
        root = ET.parse(path).getroot()
        if root.get(TOOLS + "viewBindingClass"):
            layouts[os.path.basename(path)[:-4]] = root
    classes = {}
    for name, root in layouts.items():
        views = []
        for v in root.iter():
            vid = v.get(A + "id", "")
            if not vid.startswith("@+id/") or v is root or v.get(TOOLS + "field") == "":
                continue
            rid = vid[5:]
            field = v.get(TOOLS + "field") or re.sub(r"_(\w)", lambda m: m.group(1).upper(), rid)
            find = "ViewBindings.findChildViewById(rootView, R.id.%s)" % rid
            if v.tag == "include":
                t = v.get(TOOLS + "type") or layouts[v.get("layout")[8:]].get(TOOLS + "viewBindingClass")
                find = "%s.bind(%s)" % (t, find)
            else:
                t = view_type(v.tag)
            aliases = list(filter(None, v.get(TOOLS + "alias", "").split(",")))
            views.append((field, t, find, aliases, v.tag == "include"))
        classes.setdefault(root.get(TOOLS + "viewBindingClass"), []).append((name, view_type(root.tag), views))
    for cls, variants in classes.items():
        pkg, simple = cls.rsplit(".", 1)
        java = (one_binding if len(variants) == 1 else merged_binding)(pkg, simple, variants)
        for d in [every] + ([] if cls.replace(".", "/") + ".java" in excluded else [out]):
            d = os.path.join(d, *pkg.split("."))
            os.makedirs(d, exist_ok=True)
            open(os.path.join(d, simple + ".java"), "w", encoding="utf-8").write(java)


BINDING_HEAD = """package %s;

import %s.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

"""


def one_binding(pkg, simple, variants):
    name, root, views = variants[0]
    fields, params, args, binds = [], [], [], []
    for field, t, find, aliases, _ in views:
        fields.append("    @NonNull\n    public final %s %s;\n" % (t, field))
        params.append("@NonNull %s %s" % (t, field))
        args.append(find)
        binds.append("this.%s = %s;" % (field, field))
        for alias in aliases:
            fields.append("    @NonNull\n    public final %s %s;\n" % (t, alias))
            binds.append("this.%s = %s;" % (alias, field))
    return BINDING_HEAD % (pkg, PACKAGE) + """/** View binding of layout/%(name)s.xml, generated by tools/prepare.py. */
public final class %(simple)s implements ViewBinding {
    @NonNull
    public final %(root)s rootView;
%(fields)s
    public %(simple)s(%(params)s) {
        this.rootView = rootView;
        %(binds)s
    }

    @Override
    @NonNull
    public %(root)s getRoot() {
        return rootView;
    }

    @NonNull
    public static %(simple)s inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static %(simple)s inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.%(name)s, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static %(simple)s bind(@NonNull View rootView) {
        return new %(simple)s(%(args)s);
    }
}
""" % dict(name=name, simple=simple, root=root, fields="".join(fields),
           params=", ".join(["@NonNull %s rootView" % root] + params),
           binds="\n        ".join(binds), args=",\n                ".join(["(%s) rootView" % root] + args))


def merged_binding(pkg, simple, variants):
    """One binding over several layouts (each root tagged "layout/<name>"): a field is typed by what all layouts agree
    on (a view class, an included binding, else View or Object) and is null where a layout lacks it."""
    order, kinds = [], {}
    for _, _, views in variants:
        for field, t, _, aliases, include in views:
            if field not in kinds:
                order.append(field)
            kinds.setdefault(field, set()).add((t, include))
    types = {}
    for field, ks in kinds.items():
        if len(ks) == 1:
            types[field] = next(iter(ks))[0]
        else:
            types[field] = "Object" if any(inc for _, inc in ks) else "android.view.View"
    everywhere = {f for f in order if all(any(v[0] == f for v in views) for _, _, views in variants)}
    # a field only some layouts have carries no nullness: its users know which layout they bound (as with R8-merged bindings)
    note = {f: "@NonNull " if f in everywhere else "" for f in order}
    fields = "".join("    %spublic final %s %s;\n" % (note[f], types[f], f) for f in order)
    params = ", ".join(["@NonNull View rootView"] + ["%s%s %s" % (note[f], types[f], f) for f in order])
    binds = "\n        ".join("this.%s = %s;" % (f, f) for f in order)
    cases = []
    for name, _, views in variants:
        finds = {field: find for field, _, find, _, _ in views}
        cases.append("""        if ("layout/%s".equals(tag)) {
            return new %s(%s);
        }""" % (name, simple, ",\n                    ".join(["rootView"] + [finds.get(f, "null") for f in order])))
    return BINDING_HEAD % (pkg, PACKAGE) + """/** View binding shared by the layouts %(names)s, generated by tools/prepare.py. */
public final class %(simple)s implements ViewBinding {
    @NonNull
    public final View rootView;
%(fields)s
    private %(simple)s(%(params)s) {
        this.rootView = rootView;
        %(binds)s
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static %(simple)s bind(@NonNull View rootView) {
        Object tag = rootView.getTag();
%(cases)s
        throw new IllegalArgumentException("No layout of %(simple)s has the tag " + tag);
    }
}
""" % dict(names=", ".join(n for n, _, _ in variants), simple=simple, fields=fields, params=params, binds=binds,
           cases="\n".join(cases))


def view_type(tag):
    if "." in tag:
        return tag
    return "%s.%s" % (VIEW_PACKAGES.get(tag, "android.widget"), tag)


def excluded_files():
    excluded = set()
    for line in open(os.path.join(BASE, "tools", "excluded.txt"), encoding="utf-8"):
        line = line.split("#", 1)[0].strip()
        if line:
            excluded.add(line)
    return excluded


def copy_sources():
    excluded = excluded_files()
    src = os.path.join(BASE, "src", "main", "java")
    out = os.path.join(T, "included-sources")
    shutil.rmtree(out, ignore_errors=True)
    for d, _, fs in os.walk(src):
        for f in fs:
            rel = os.path.relpath(os.path.join(d, f), src)
            if rel in excluded:
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            shutil.copy(os.path.join(d, f), os.path.join(out, rel))


def test_config():
    d = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(BASE, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_custom_package=%s\n" % PACKAGE)


if __name__ == "__main__":
    run_aapt(*unzip_aars())
    view_bindings()
    copy_sources()
    test_config()
