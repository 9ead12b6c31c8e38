package com.lanvavik.watchfaces.testing;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;
import com.lanvavik.watchfaces.facemaker.model.ComponentTypeAdapter;
import com.lanvavik.watchfaces.facemaker.model.FaceModel;

import java.util.ArrayList;
import java.util.List;

/** Face models as the faces store them: JSON through Gson with the component type adapter. */
public class Models {

    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Component.class, new ComponentTypeAdapter()).create();

    public static String json(FaceModel model) {
        return GSON.toJson(model);
    }

    public static FaceModel parse(String json, Class<? extends FaceModel> type) {
        FaceModel model = GSON.fromJson(json, type);
        // A model read by Gson gets its properties and variations populated here, before anything
        // such as selections() reads them.
        model.populatePropertiesAndVariations();
        return model;
    }

    /** A new model with the variation at each settings page chosen by its index. */
    public static <T extends FaceModel> T chosen(T model, int... variations) {
        // onCreate() runs before any choice. Entry i picks page i's variation, so chosen(m, 2, 0)
        // selects variation 2 on page 0 and variation 0 on page 1.
        model.onCreate();
        for (int page = 0; page < variations.length; page++) {
            model.setSelectedVariation(page, variations[page]);
        }
        return model;
    }

    /** The selected variations, component by component in the model's order. */
    public static List<String> selections(FaceModel model) {
        List<String> names = new ArrayList<>();
        for (Component<?> component : model.getComponents()) {
            for (ComponentProperty<?> property : component.getComponentProperties()) {
                names.add(property.getSelectedPropertyVariation().name());
            }
        }
        return names;
    }
}
