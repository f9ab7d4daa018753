package ci.gouv.dgbf.extension.core;

import jakarta.json.bind.Jsonb;
import jakarta.json.bind.JsonbBuilder;

public class Jsonifier {

    private final Jsonb jsonb = JsonbBuilder.create();

    /**
     * @return le JSON de l'objet, ou defaultValue quand ce JSON n'a aucun attribut
     */
    public String jsonifyAndDefaultToIfNoAttribute(Object object, String defaultValue) {
        String json = jsonb.toJson(object);
        return "{}".equals(json) ? defaultValue : json;
    }

    public <T> T unjsonify(Class<T> klass, String json) {
        return jsonb.fromJson(json, klass);
    }
}
