#!/usr/bin/env python3
"""Mirrors src/main/java into target/app-src, less the files listed in build-excluded.txt
(first-commit files not yet in the build), as hard links. kotlinc and javac compile that folder."""
import os, shutil, sys

BASEDIR, TARGET = os.environ["BASEDIR"], os.environ["TARGET"]
SRC = os.path.join(BASEDIR, "src", "main", "java")
OUT = os.path.join(TARGET, "app-src")
LIST = os.path.join(BASEDIR, "build-excluded.txt")

excluded = set()
if os.path.exists(LIST):
    for line in open(LIST, encoding="utf-8"):
        line = line.split("#")[0].strip()
        if line: excluded.add(line)
shutil.rmtree(OUT, ignore_errors=True)
# classes of the app's own packages from an earlier build: a file left out now must not stay compiled
for pkg in ("com/melranor", "com/jalvero", "com/bravalix", "unnamed"):
    shutil.rmtree(os.path.join(TARGET, "classes", pkg), ignore_errors=True)
n = 0
for root, _, files in os.walk(SRC):
    for f in files:
        src = os.path.join(root, f)
        rel = os.path.relpath(src, BASEDIR)
        if rel in excluded: continue
        dst = os.path.join(OUT, os.path.relpath(src, SRC))
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        try: os.link(src, dst)
        except OSError: shutil.copy2(src, dst)
        n += 1
print("app-sources: %d files in the build, %d left out (build-excluded.txt)" % (n, len(excluded)))
