"""Writes R.java for each AAR package from its own R.txt, using the values aapt gave the app."""
import os, re, sys, zipfile

app_txt, out_dir, aar_dir = sys.argv[1:4]
values = {}
for line in open(app_txt):
    kind, typ, name, val = line.rstrip("\n").split(" ", 3)
    values[(typ, name)] = (kind, val)

app_pkg = "mws.photography.stylishnamemaker"
done = {app_pkg}
for name in sorted(os.listdir(aar_dir)):
    d = os.path.join(aar_dir, name)
    rtxt, manifest = os.path.join(d, "R.txt"), os.path.join(d, "AndroidManifest.xml")
    if not (os.path.isfile(rtxt) and os.path.isfile(manifest)):
        continue
    m = re.search(r'package="([^"]+)"', open(manifest).read())
    if not m or m.group(1) in done:
        continue
    pkg = m.group(1)
    done.add(pkg)
    types = {}
    for line in open(rtxt):
        parts = line.rstrip("\n").split(" ", 3)
        if len(parts) < 4 or (parts[1], parts[2]) not in values:
            continue
        kind, val = values[(parts[1], parts[2])]
        types.setdefault(parts[1], []).append((kind, parts[2], val))
    src = [f"package {pkg};\n\npublic final class R {{"]
    for typ, entries in sorted(types.items()):
        src.append(f"  public static final class {typ} {{")
        for kind, n, val in entries:
            if kind == "int[]":
                src.append(f"    public static final int[] {n} = {{ {val.strip('{} ')} }};")
            else:
                src.append(f"    public static final int {n} = {val};")
        src.append("  }")
    src.append("}\n")
    path = os.path.join(out_dir, *pkg.split("."))
    os.makedirs(path, exist_ok=True)
    open(os.path.join(path, "R.java"), "w").write("\n".join(src))
