/*
 * Turns JSON layouts into widget trees. openBundle reads and caches a ui/<bundle>.json file,
 * loadFrom looks up one form's node in it, and build recursively creates the widget for each node,
 * copies its box, flags, content and children, and then calls onInit. Types other than Form,
 * Button and Widget are asked of the engine controller's createForm. The root form's onInit is
 * left until the form is shown.
 */
package com.zalrovex.lib.ui;

import java.util.HashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Gdx;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.form.Button;
import com.zalrovex.lib.form.Form;

/**
 * Builds forms from the layouts in {@code ui/<bundle>.json} (a map of form name to node).
 */
public final class ResourceLoader {

    private static final HashMap<String, JSONObject> bundles = new HashMap<String, JSONObject>();

    /** Builds the form from the default bundle, {@code ui/default.json}. */
    public static Object loadDefault(String form) {
        return loadFrom(openBundle(null, null), form);
    }

    /** The layouts of the bundle ({@code null} = default), read once. */
    public static Object openBundle(Object base, String bundle) {
        // Null and "default" map to the same file, and so to the same cache entry.
        String file = "ui/" + (bundle == null ? "default" : bundle) + ".json";
        JSONObject o = bundles.get(file);
        if (o == null) {
            // A missing or malformed file throws here and is not cached, so the next call tries
            // again.
            o = JSON.parseObject(Gdx.files.internal(file).readString("UTF-8"));
            bundles.put(file, o);
        }
        return o;
    }

    /** Builds the named form of an opened bundle. */
    public static Object loadFrom(Object bundle, String form) {
        JSONObject node = ((JSONObject) bundle).getJSONObject(form);
        if (node == null) {
            throw new IllegalArgumentException("no form " + form);
        }
        return build(null, node, true);
    }

    /** Builds a node and its children, then calls its load hook; a form's runs once it is shown. */
    private static Widget build(Widget parent, JSONObject n, boolean root) {
        String type = n.getString("type");
        Widget w;
        if ("Form".equals(type)) {
            w = new Form(parent);
        } else if ("Button".equals(type)) {
            w = new Button(parent);
        } else if ("Widget".equals(type) || type == null) {
            w = new Widget(parent);
        } else {
            // Unknown types go to the controller; when there is none or it returns null, a root
            // becomes a Form and any other node a plain Widget.
            w = Engine.controller == null ? null : Engine.controller.createForm(parent, type);
            if (w == null) {
                w = root ? new Form(parent) : new Widget(parent);
            }
        }
        w.name = n.getString("name");
        // Absent numeric and boolean keys read as 0 or false through the JSON value getters.
        w.kind = n.getByteValue("kind");
        if (w instanceof Form) {
            ((Form) w).popup = n.getBooleanValue("popup");
        }
        w.x = n.getFloatValue("x");
        w.y = n.getFloatValue("y");
        w.width = n.getFloatValue("w");
        w.height = n.getFloatValue("h");
        w.rotation = n.getFloatValue("rotation");
        w.keyCode = n.getByteValue("key");
        // Visible unless the key is explicitly false, so a missing key means visible.
        w.setVisible(!Boolean.FALSE.equals(n.getBoolean("visible")));
        JSONArray a = n.getJSONArray("anim");
        if (a != null) {
            w.setAnimation(AnimSprite.load(a.getString(0), a.getIntValue(1)));
        }
        JSONArray img = n.getJSONArray("image");
        if (img != null) {
            // An image entry replaces an anim entry on the same node, since both set the content;
            // text, set afterwards, replaces both.
            w.setImage(ImageLoader.getImage(img.getString(0), img.getIntValue(1)));
        }
        if (n.containsKey("text")) {
            w.setContent(new TextLabel(n.getString("text")));
        }
        if (parent != null) {
            // Attached before the children are built, so the ancestor chain is complete when each
            // child's onInit runs.
            parent.addChild(w);
        }
        JSONArray kids = n.getJSONArray("children");
        if (kids != null) {
            for (int i = 0; i < kids.size(); i++) {
                build(w, kids.getJSONObject(i), false);
            }
        }
        // Children are initialised before their parent, innermost first; only the root form's hook
        // is held back.
        if (!(root && w instanceof Form)) {
            w.onInit();
        }
        return w;
    }
}
