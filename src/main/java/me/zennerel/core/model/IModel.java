package me.zennerel.core.model;

/** Marker for the data classes that the app reads from its server and passes between screens. */
public interface IModel {
}
