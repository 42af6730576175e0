#!/usr/bin/env python3
"""Writes the R classes the code and the AARs use, from the one R.java and R.txt that aapt wrote for the app.

usage: r_classes.py <aapt output dir> <source dir> <aar dir> <file listing the code's R packages>
- the app's R, made non-final, in its own package;
- each AAR's R with just its own symbols (its R.txt), valued as in the app's R;
- each package of the code that takes R from itself or imports it: a subclass of the app's R, each nested class a
  subclass of the app's (Kotlin reaches no nested class through a subclass, but it does reach inherited fields).
"""
import os, re, sys

aapt_dir, src, aar_dir, code_pkgs_file = sys.argv[1:5]
app_java = next(os.path.join(d, f) for d, _, fs in os.walk(aapt_dir) for f in fs if f == "R.java")
app_text = open(app_java).read()
app_pkg = re.search(r"^package ([\w.]+);", app_text, re.M).group(1)
app_text = app_text.replace("public final class R {", "public class R {", 1)
app_text = re.sub(r"public static final class (\w+) \{", r"public static class \1 {", app_text)
app_types = re.findall(r"public static class (\w+) \{", app_text)

def write(pkg, text):
    d = os.path.join(src, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "R.java"), "w").write(text)

write(app_pkg, app_text)

values = {}
for line in open(os.path.join(aapt_dir, "R.txt")):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    values[(typ, name)] = (kind, value)

for lib in sorted(os.listdir(aar_dir)):
    rtxt, manifest = os.path.join(aar_dir, lib, "R.txt"), os.path.join(aar_dir, lib, "AndroidManifest.xml")
    if not (os.path.isfile(rtxt) and os.path.isfile(manifest)):
        continue
    pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    types = {}
    for line in open(rtxt):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in values:
            kind, value = values[(parts[1], parts[2])]
            types.setdefault(parts[1], []).append((kind, parts[2], value))
    out = ["package %s;\n\npublic final class R {" % pkg]
    for typ, fields in sorted(types.items()):
        out.append("  public static final class %s {" % typ)
        for kind, name, value in fields:
            value = value.strip()
            if kind == "int[]":
                out.append("    public static final int[] %s = %s;" % (name, value))
            else:
                out.append("    public static final int %s = %s;" % (name, value))
        out.append("  }")
    out.append("}\n")
    write(pkg, "\n".join(out))

code_pkgs = sorted({l.strip() for l in open(code_pkgs_file) if l.strip()} - {app_pkg})
for pkg in code_pkgs:
    nested = "".join("    public static class %s extends %s.R.%s {\n    }\n" % (t, app_pkg, t) for t in app_types)
    write(pkg, "package %s;\n\npublic class R extends %s.R {\n%s}\n" % (pkg, app_pkg, nested))
