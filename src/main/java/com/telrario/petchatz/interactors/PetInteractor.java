/*
 * Requests for the breed and pet lists, plus adding, removing and updating pets, each pet named by
 * a long id.
 */
package com.telrario.petchatz.interactors;

/**
 * Pet operations; updatePet rewrites every field, not only changed ones.
 */
public interface PetInteractor{
    void requestBreedList();
    void requestPetList();
    void removePet(final long id);
    /**
     * addPet takes no id, while removePet and updatePet need one.
     */
    void addPet(final String name, final int age,
                           final int weight, final boolean isMale,
                           final long breedId);

    void updatePet(final long id, final String name, final int age,
                            final int weight, final boolean isMale,
                            final long breedId);
}
