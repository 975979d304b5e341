/*
 * Splits a JSON array of breed objects into a dog list and a cat list, keeping input order within
 * each. It then answers lookups by name or id, searching dogs before cats and returning the first
 * match.
 */
package com.telrario.petchatz.models;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BreedManager {
    public static BreedManager parse(final String str) throws JSONException {
        return parse(new JSONArray(str));
    }

    /**
     * An element that is not an object, or lacks id, name or type, throws JSONException, and no
     * manager is returned.
     */
    public static BreedManager parse(final JSONArray jsonArray) throws JSONException {
        List<Breed> dogList = new LinkedList<>();
        List<Breed> catList = new LinkedList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Breed breed = new Breed(jsonArray.getJSONObject(i));
            if(breed.isDog)
                dogList.add(breed);
            else
                catList.add(breed);
        }

        return new BreedManager(dogList, catList);
    }

    private final List<Breed> dogBreeds;
    private final List<Breed> catBreeds;

    private BreedManager(final List<Breed> dogBreeds, final List<Breed> catBreeds) {
        this.dogBreeds = new ArrayList<>(dogBreeds);
        this.catBreeds = new ArrayList<>(catBreeds);
    }

    /**
     * Returns the stored list itself, so a caller's changes show in later lookups.
     */
    public List<Breed> getDogBreeds() {
        return dogBreeds;
    }

    public List<Breed> getCatBreeds() {
        return catBreeds;
    }

    /**
     * If a name occurs in both lists, the dog breed's id wins; -1 means no match.
     */
    public long getIdByName(final String name) {
        for (Breed dog: getDogBreeds()) {
            if(dog.name.equals(name)) {
                return dog.id;
            }
        }
        for (Breed cat: getCatBreeds()) {
            if(cat.name.equals(name)) {
                return cat.id;
            }
        }
        return -1;
    }

    /**
     * Returns null rather than throwing when no breed has the id.
     */
    public Breed get(final long id) {
        for(Breed dog:getDogBreeds()) {
            if(dog.id == id) return dog;
        }
        for(Breed cat:getCatBreeds()) {
            if(cat.id == id) return cat;
        }
        return null;
    }
}
