#!/usr/bin/env python3
# Device stand-in for the on-device daemon on localhost port 2021. A client's first line names
# its part: "touch" gets the lines the tester appends to <state>/touches, "key" those of
# <state>/keys, and "play" sends commands, each appended to <state>/commands.log.
# Usage: daemon.py STATE_DIR [PID]; it ends when PID ends or another start replaces it.
import os, select, socket, sys, threading, time

state = sys.argv[1]
watch = int(sys.argv[2]) if len(sys.argv) > 2 else 0
sent = {"touches": 0, "keys": 0}
lock = threading.Lock()


def feed(conn, name):
    path = os.path.join(state, name)
    while True:
        with lock:
            try:
                with open(path, "rb") as f:
                    data = f.read()
            except OSError:
                data = b""
            if len(data) < sent[name]:
                sent[name] = 0
            new = data[sent[name]:]
            end = new.rfind(b"\n") + 1
            sent[name] += end
        if end:
            conn.sendall(new[:end])
        readable, _, _ = select.select([conn], [], [], 0.05)
        if readable and not conn.recv(64):
            return


def play(reader):
    for line in reader:
        with open(os.path.join(state, "commands.log"), "a") as log:
            log.write(line.decode().rstrip("\n") + "\n")


def serve(conn):
    with conn:
        reader = conn.makefile("rb")
        role = reader.readline().decode().split()
        try:
            if role and role[0] == "touch":
                feed(conn, "touches")
            elif role and role[0] == "key":
                feed(conn, "keys")
            elif role and role[0] == "play":
                play(reader)
        except OSError:
            pass


def alive():
    try:
        with open(os.path.join(state, "daemon.pid")) as f:
            if int(f.read().strip() or 0) not in (0, os.getpid()):
                return False
    except (OSError, ValueError):
        pass
    if watch:
        try:
            os.kill(watch, 0)
        except OSError:
            return False
    return True


server = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
server.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
for attempt in range(40):
    try:
        server.bind(("localhost", 2021))
        break
    except OSError:
        time.sleep(0.05)
server.listen(8)
server.settimeout(0.5)
open(os.path.join(state, "ready"), "w").close()
while alive():
    try:
        conn, _ = server.accept()
    except socket.timeout:
        continue
    conn.settimeout(None)
    threading.Thread(target=serve, args=(conn,), daemon=True).start()
