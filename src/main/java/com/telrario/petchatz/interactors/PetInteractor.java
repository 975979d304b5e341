package com.telrario.petchatz.interactors;

/**
 * Pet operations; a pet is linked to a device through deviceId, and updatePet rewrites every
 * field, not only changed ones.
 */
public interface PetInteractor{
    void requestBreedList();
    void requestPetList();
    void removePet(final long id);
    void addPet(final String name, final int breedId,
                           final int typeId, final boolean isNeutered,
                           final long deviceId);

    void updatePet(final long id, final String name, final int breedId,
                            final int typeId, final boolean isNeutered,
                            final long deviceId);
}
