#!/usr/bin/env python3
"""Resolves build/deps.txt as Gradle would (highest version wins, Kotlin-multiplatform roots
swapped for their Android/JVM artifact, AAR or JAR read from each POM) and writes the flat lock
build/deps.lock plus the dependency lists of build/deps/pom.xml and build/test-deps/pom.xml.
Maven itself cannot do this for Android libraries; run it only when
build/deps.txt changes. POMs come from Maven Central into the local Maven repository."""
import json, os, re, sys, urllib.request, xml.etree.ElementTree as ET

HERE = os.path.dirname(os.path.abspath(__file__))
REPO = os.path.expanduser('~/.m2/repository')
REMOTE = 'https://repo.maven.apache.org/maven2'


def fetch(g, a, v, ext):
    rel = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"
    path = os.path.join(REPO, rel)
    if os.path.exists(path):
        return open(path, 'rb').read()
    if os.path.exists(path + '.missing'):
        return None
    try:
        data = urllib.request.urlopen(f'{REMOTE}/{rel}', timeout=60).read()
    except Exception:
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path + '.missing', 'w').close()
        return None
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(data)
    return data


def vkey(v):
    out = []
    for t in re.split(r'[.\-]', v):
        if t.isdigit():
            out.append((2, int(t), ''))
        else:
            m = re.match(r'([a-zA-Z]+)(\d*)', t)
            q = (m.group(1) if m else t).lower()
            rank = {'alpha': -4, 'a': -4, 'beta': -3, 'b': -3, 'rc': -2, 'cr': -2, 'snapshot': -5}.get(q, -1)
            out.append((rank, int(m.group(2)) if m and m.group(2) else 0, q))
    while out and out[-1] == (2, 0, ''):
        out.pop()
    return out


def strip(tree):
    for e in tree.iter():
        if '}' in e.tag:
            e.tag = e.tag.split('}', 1)[1]
    return tree


def text(e, path, default=None):
    x = e.find(path)
    return x.text.strip() if x is not None and x.text else default


_models = {}


def model(g, a, v):
    """Effective POM: properties, dependencyManagement, dependencies, packaging."""
    key = (g, a, v)
    if key in _models:
        return _models[key]
    raw = fetch(g, a, v, 'pom')
    if raw is None:
        _models[key] = None
        return None
    root = strip(ET.fromstring(raw))
    props, mgmt = {}, {}
    parent = root.find('parent')
    if parent is not None:
        pm = model(text(parent, 'groupId'), text(parent, 'artifactId'), text(parent, 'version'))
        if pm:
            props.update(pm['props'])
            mgmt.update(pm['mgmt'])
    pg = text(root, 'groupId') or (text(parent, 'groupId') if parent is not None else g)
    pv = text(root, 'version') or (text(parent, 'version') if parent is not None else v)
    props.update({'project.groupId': pg, 'project.version': pv, 'pom.version': pv, 'version': pv,
                  'project.artifactId': a, 'groupId': pg})
    if parent is not None:
        props['project.parent.version'] = text(parent, 'version')
        props['project.parent.groupId'] = text(parent, 'groupId')
    for p in root.findall('properties/*'):
        props[p.tag] = (p.text or '').strip()

    def interp(s):
        for _ in range(10):
            n = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
            if n == s:
                break
            s = n
        return s

    def dep(d):
        return {k: interp(text(d, k, '') or '') for k in ('groupId', 'artifactId', 'version', 'scope', 'type', 'classifier', 'optional')}

    for d in root.findall('dependencyManagement/dependencies/dependency'):
        x = dep(d)
        if x['scope'] == 'import':
            bm = model(x['groupId'], x['artifactId'], x['version'])
            if bm:
                for k, val in bm['mgmt'].items():
                    mgmt.setdefault(k, val)
        else:
            mgmt[(x['groupId'], x['artifactId'])] = x
    deps = []
    for d in root.findall('dependencies/dependency'):
        x = dep(d)
        m = mgmt.get((x['groupId'], x['artifactId']), {})
        if not x['version']:
            x['version'] = m.get('version', '')
        if not x['scope']:
            x['scope'] = m.get('scope', '') or 'compile'
        deps.append(x)
    res = {'props': props, 'mgmt': mgmt, 'deps': deps, 'packaging': interp(text(root, 'packaging', 'jar'))}
    _models[key] = res
    return res


def redirect(g, a, v):
    """Gradle module metadata: a multiplatform root points at its Android (else JVM) artifact."""
    raw = fetch(g, a, v, 'module')
    if not raw:
        return None
    meta = json.loads(raw)
    best = None
    for var in meta.get('variants', []):
        at = var.get('available-at')
        plat = var.get('attributes', {}).get('org.jetbrains.kotlin.platform.type')
        usage = var.get('attributes', {}).get('org.gradle.usage', '')
        if at and usage.endswith('-api') or at and usage.endswith('-runtime'):
            if plat == 'androidJvm':
                return at['group'], at['module'], at['version']
            if plat == 'jvm' and best is None:
                best = (at['group'], at['module'], at['version'])
    return best


def main():
    roots, pins, maps, drops = [], {}, {}, []
    for line in open(os.path.join(HERE, 'deps.txt')):
        line = line.split('#', 1)[0].strip()
        if not line:
            continue
        kind, rest = line.split(None, 1)
        if kind in ('main', 'test'):
            g, a, v = rest.split(':')[:3]
            roots.append((kind, g, a, v))
        elif kind == 'pin':
            g, a, v = rest.split(':')
            pins[(g, a)] = v
        elif kind == 'map':
            x, y = [s.strip() for s in rest.split('->')]
            maps[tuple(x.split(':'))] = tuple(y.split(':'))
        elif kind == 'drop':
            drops.append(rest.split(':') if ':' in rest else (rest, '*'))

    def dropped(g, a):
        for dg, da in drops:
            if (dg == g or dg.endswith('*') and g.startswith(dg[:-1])) and (da == '*' or da == a):
                return True
        return False

    def pinned(g, a, v):
        return pins.get((g, a)) or pins.get((g, '*')) or v

    requested = {}
    chosen = {}
    for _ in range(30):
        scope = {}
        types = {}
        new_req = {}
        queue = [(s, g, a, v) for s, g, a, v in roots]
        seen = set()
        while queue:
            s, g, a, v = queue.pop(0)
            if (g, a) in maps:
                g, a = maps[(g, a)]
            if dropped(g, a):
                continue
            v = re.sub(r'^[\[(]([^,\])]*).*$', r'\1', v) if v else v
            new_req.setdefault((g, a), set()).add(v)
            v = pins.get((g, a)) or pins.get((g, '*')) or chosen.get((g, a), v)
            r = redirect(g, a, v)
            if r and r[:2] != (g, a):
                queue.append((s, r[0], r[1], pinned(r[0], r[1], r[2])))
                continue
            if (g, a) in seen and (scope.get((g, a)) == 'main' or s == 'test'):
                continue
            seen.add((g, a))
            if s == 'main' or (g, a) not in scope:
                scope[(g, a)] = s
            m = model(g, a, v)
            if m is None:
                print('missing POM', g, a, v, file=sys.stderr)
                continue
            pk = m['packaging']
            types[(g, a)] = 'aar' if pk == 'aar' else ('pom' if pk == 'pom' else 'jar')
            if types[(g, a)] == 'jar' and fetch(g, a, v, 'jar') is None and fetch(g, a, v, 'aar') is not None:
                types[(g, a)] = 'aar'
            for d in m['deps']:
                if d['scope'] not in ('compile', 'runtime') or d['optional'] == 'true' or not d['version']:
                    continue
                queue.append((s, d['groupId'], d['artifactId'], d['version']))
        nchosen = {ga: pinned(ga[0], ga[1], max(vs, key=vkey)) for ga, vs in new_req.items()}
        if nchosen == chosen:
            break
        chosen = nchosen
    lock = sorted(f'{g}:{a}:{chosen[(g, a)]}:{types[(g, a)]}:{scope[(g, a)]}'
                  for (g, a) in scope if types.get((g, a)) in ('jar', 'aar'))
    open(os.path.join(HERE, 'deps.lock'), 'w').write('\n'.join(lock) + '\n')
    for mod, sc in (('deps', 'main'), ('test-deps', 'test')):
        path = os.path.join(HERE, mod, 'pom.xml')
        pom = open(path).read()
        items = []
        for line in lock:
            g, a, v, t, s = line.split(':')
            if s != sc:
                continue
            items.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                         + (f'<type>aar</type><scope>provided</scope>' if t == 'aar' else '')
                         + '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
        pom = re.sub(r'(<!-- locked -->\n).*?(\s*<!-- /locked -->)', lambda m: m.group(1) + '\n'.join(items) + m.group(2), pom, flags=re.S)
        open(path, 'w').write(pom)
    print(len(lock), 'artifacts locked')


if __name__ == '__main__':
    main()
