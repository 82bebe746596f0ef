// Stand-in for the Minecraft 1.8.8 server (v1_8_R3): chat text. Its serializer is its only nested class.
package net.minecraft.server.v1_8_R3;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public interface IChatBaseComponent {
    String getText();

    class ChatSerializer {
        /** Reads a component from JSON such as {"text":"..."}; malformed JSON throws JsonParseException. */
        public static IChatBaseComponent a(String json) {
            String text = new Gson().fromJson(json, JsonObject.class).get("text").getAsString();
            return () -> text;
        }
    }
}
