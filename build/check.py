#!/usr/bin/env python3
"""Which Java files of src/main/java compile, and why the others don't (a developer's tool beside the Maven build).

usage: python3 build/check.py [--write] [--show PREFIX ...]
Compiles every Java file of src/main/java and stubs/ with javac, drops the files with errors and compiles again,
until what is left compiles: that is the set the build can hold. Works in a build folder of its own under /tmp (Maven's
generate-sources and Kotlin there first), so several may run at once.
  --show PREFIX  prints the first round's errors of the files below PREFIX (a path below src/main/java)
  --write        rewrites build/left-out.txt: the Java files that don't compile, each with its first error;
                 the Kotlin lines are kept as they are (kotlinc is checked by the Maven build)
"""
import os, re, subprocess, sys, tempfile, shutil

B = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
args = sys.argv[1:]
write = "--write" in args
show = [args[i + 1] for i, a in enumerate(args) if a == "--show"]

T = tempfile.mkdtemp(prefix="check-")
# AARs, class path, R, and the Kotlin files not left out compiled (javac is skipped): all in a build folder of its own
mvn = subprocess.run(["mvn", "-q", "process-sources", "-Dbuild.dir=" + T], cwd=B, capture_output=True, text=True)
if mvn.returncode != 0:
    print("Kotlin (or the build before it) failed; Java is checked without the Kotlin classes:")
    print("\n".join(l for l in mvn.stdout.splitlines() if "ERROR" in l and ".kt:" in l)[:6000] or mvn.stdout[-3000:])
    if write:
        print("--write refused: a list made without the Kotlin classes would leave out Java files that compile")
        write = False
cp = os.path.join(T, "classes") + ":" + open(os.path.join(T, "classpath.txt")).read().strip()

def java_files(root):
    out = []
    for d, _, fs in os.walk(root):
        out += [os.path.join(d, f) for f in fs if f.endswith(".java")]
    return out

src = os.path.join(B, "src", "main", "java")
ours = sorted(java_files(src))
stubs = java_files(os.path.join(B, "stubs")) if os.path.isdir(os.path.join(B, "stubs")) else []
r_files = [f for f in java_files(os.path.join(T, "src")) if f.endswith("/R.java")]
r_rel = {os.path.relpath(f, os.path.join(T, "src")) for f in r_files}
fixed = stubs + r_files

err_re = re.compile(r"^(/[^:]+\.java):(\d+): error: (.*)$")
def compile_set(files):
    lst = os.path.join(T, "files.txt")
    open(lst, "w").write("\n".join(files))
    out = os.path.join(T, "out")
    shutil.rmtree(out, ignore_errors=True)
    r = subprocess.run(["javac", "-nowarn", "-proc:none", "-Xmaxerrs", "1000000", "-encoding", "UTF-8", "--release", "8",
                        "-sourcepath", os.path.join(T, "none"), "-cp", cp, "-d", out, "@" + lst],
                       capture_output=True, text=True)
    errors = {}
    lines = r.stdout.splitlines() + r.stderr.splitlines()
    for i, line in enumerate(lines):
        m = err_re.match(line)
        if m:
            msg = m.group(3)
            sym = [l for l in lines[i + 1:i + 5] if l.strip().startswith("symbol:")]
            if msg.startswith("cannot find symbol") and sym:
                msg += ": " + sym[0].split("symbol:", 1)[1].strip()
            errors.setdefault(m.group(1), []).append((int(m.group(2)), msg, line))
    return errors, r.returncode, lines

left, reasons, first = set(ours), {}, None
while True:
    errors, rc, lines = compile_set(fixed + sorted(left))
    if first is None:
        first = errors
    bad = {f for f in errors if f in left}
    if not bad:
        if errors or (rc != 0 and not bad):
            print("errors outside src/main/java (stubs or R):")
            for f, es in errors.items():
                for e in es[:5]:
                    print("  ", e[2])
            if not errors:
                print("\n".join(lines[-20:]))
        break
    for f in bad:
        reasons.setdefault(f, errors[f][0][1])
    left -= bad

for p in show:
    for f in sorted(first):
        rel = os.path.relpath(f, src)
        if rel.startswith(p):
            for e in first[f]:
                print("%s:%d: %s" % (rel, e[0], e[1]))

out_files = sorted(os.path.relpath(f, src) for f in reasons)
print("compiles: %d of %d Java files; left out: %d" % (len(left), len(ours), len(out_files)))
if write:
    path = os.path.join(B, "build", "left-out.txt")
    keep = [l for l in open(path) if l.startswith("#") or re.match(r"^\S+\.kt\s", l)]
    with open(path, "w") as fh:
        fh.writelines(keep)
        for rel in out_files:
            fh.write("%s\t%s\n" % (rel, reasons[os.path.join(src, rel)].replace("\t", " ")[:200]))
shutil.rmtree(T, ignore_errors=True)
