#!/usr/bin/env python3
"""Build step: writes an R class for each library package, with the names of its R.txt and the app's values."""
import os, sys

app_txt, out_dir = sys.argv[1], sys.argv[2]
values = {}
for line in open(app_txt):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    values[(typ, name)] = (kind, value)

for spec in sys.argv[3:]:
    package, lib_txt = spec.split('=', 1)
    types = {}
    for line in open(lib_txt):
        parts = line.split(' ', 3)
        if len(parts) < 3:
            continue
        key = (parts[1], parts[2])
        if key in values:
            types.setdefault(parts[1], []).append(key[1])
    lines = ['package %s;' % package, '', 'public final class R {']
    for typ in sorted(types):
        lines.append('    public static final class %s {' % typ)
        for name in sorted(set(types[typ])):
            kind, value = values[(typ, name)]
            lines.append('        public static %s %s = %s;' % (kind, name, value))
        lines.append('    }')
    lines.append('}')
    path = os.path.join(out_dir, *package.split('.'))
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, 'R.java'), 'w') as f:
        f.write('\n'.join(lines) + '\n')
