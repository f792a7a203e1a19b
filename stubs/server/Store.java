/*
 * Part of the backend stand-in (see Server): its memory. Tables of JSONObject rows hold what users
 * create; the seed files hold what the shop's staff enter; the issued login codes and the users
 * live here too. Everything is kept in memory for the life of the server.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import io.rong.imlib.RongTokens;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public final class Store {

    private final Map<String, List<JSONObject>> mTables = new HashMap<>();
    private final Map<String, JSONObject> mSeeds = new HashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final File mDataDir = new File(System.getProperty("shop.server.data", "stubs/server/data"));
    private long mNextId = 1;

    /** A file of the data dir (the system property shop.server.data, default stubs/server/data). */
    public File dataFile(String name) {
        return new File(mDataDir, name);
    }

    /** The seed data of an area: <data dir>/area.json, read once. */
    public synchronized JSONObject seed(String area) {
        JSONObject seed = mSeeds.get(area);
        if (seed == null) {
            try {
                String text = new String(Files.readAllBytes(dataFile(area + ".json").toPath()),
                        StandardCharsets.UTF_8);
                seed = JSON.parseObject(text, Feature.OrderedField);
            } catch (IOException e) {
                throw new IllegalStateException("no seed data for " + area + " in " + mDataDir, e);
            }
            mSeeds.put(area, seed);
        }
        return seed;
    }

    public synchronized long nextId() {
        return mNextId++;
    }

    /** Adds the row to the table, giving it a new "id" when it has none; returns it. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        if (!row.containsKey("id")) {
            row.put("id", nextId());
        }
        mTables.computeIfAbsent(table, k -> new ArrayList<>()).add(row);
        return row;
    }

    /** A copy of the table's rows that pass the filter, in insertion order. */
    public synchronized List<JSONObject> select(String table, Predicate<JSONObject> filter) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : mTables.getOrDefault(table, new ArrayList<>())) {
            if (filter.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The row with this id, or null. */
    public synchronized JSONObject find(String table, long id) {
        List<JSONObject> rows = select(table, row -> row.getLongValue("id") == id);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized boolean delete(String table, long id) {
        return mTables.getOrDefault(table, new ArrayList<>()).removeIf(row -> row.getLongValue("id") == id);
    }

    /** Issues a new 4-digit login code for the number; it replaces the number's previous one. */
    public synchronized String issueCode(String mobilenum) {
        String code = String.format("%04d", (int) (Math.random() * 10000));
        mCodes.put(mobilenum, code);
        return code;
    }

    /** The code last issued for the number, or null. */
    public synchronized String codeFor(String mobilenum) {
        return mCodes.get(mobilenum);
    }

    /** True once for the number's issued code; the code is used up then. */
    public synchronized boolean useCode(String mobilenum, String code) {
        if (code == null || !code.equals(mCodes.get(mobilenum))) {
            return false;
        }
        mCodes.remove(mobilenum);
        return true;
    }

    /** The user with this number, created on first use; each call gives a new token. */
    public synchronized JSONObject login(String mobilenum) {
        List<JSONObject> users = select("users", row -> mobilenum.equals(row.getString("mobilenum")));
        JSONObject user = users.isEmpty() ? null : users.get(0);
        if (user == null) {
            user = new JSONObject(true);
            user.put("mobilenum", mobilenum);
            user.put("name", "");
            user.put("sex", 0);
            user.put("picUrl", "");
            user.put("integral", 0);
            user.put("rongyun_token", RongTokens.issue(mobilenum));
            insert("users", user);
        }
        user.put("token", UUID.randomUUID().toString());
        return user;
    }

    /** The user holding this token, or null. */
    public synchronized JSONObject userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        List<JSONObject> users = select("users", row -> token.equals(row.getString("token")));
        return users.isEmpty() ? null : users.get(0);
    }
}
