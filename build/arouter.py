#!/usr/bin/env python3
"""ARouter's route tables, as its compiler writes them (run by Maven in process-classes).

The app's @Route classes are Kotlin and Java; the compiler (com.alibaba:arouter-compiler, an
annotation processor) runs once over all of them as compiled classes: javac takes their class
names, -proc:only, and writes ARouter$$Root$$app, ARouter$$Providers$$app and the groups, which
are then compiled into target/classes.
usage: arouter.py <processor path> <compile class path>"""
import os, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
classes = os.path.join(root, 'target', 'classes')
gen = os.path.join(root, 'target', 'generated-sources', 'arouter')
marker = b'Lcom/alibaba/android/arouter/facade/annotation/Route;'
names = []
for d, _, files in os.walk(classes):
    rel = os.path.relpath(d, classes).replace(os.sep, '.')
    if rel.startswith('com.alibaba.android.arouter'):
        continue  # the library's own routes come pre-built in its AAR
    for f in files:
        if f.endswith('.class'):
            with open(os.path.join(d, f), 'rb') as fh:
                if marker in fh.read():
                    names.append(rel + '.' + f[:-6])
if not names:
    sys.exit(0)
processor_path, class_path = sys.argv[1], classes + os.pathsep + sys.argv[2]
subprocess.run(['rm', '-rf', gen], check=True)
os.makedirs(gen)
subprocess.run(['javac', '-nowarn', '-proc:only', '-processorpath', processor_path,
                '-AAROUTER_MODULE_NAME=app', '-cp', class_path, '-s', gen] + sorted(names),
               check=True, stdout=subprocess.DEVNULL)
sources = [os.path.join(d, f) for d, _, fs in os.walk(gen) for f in fs if f.endswith('.java')]
subprocess.run(['javac', '-nowarn', '-proc:none', '--release', '8', '-cp', class_path,
                '-d', classes] + sources, check=True)
