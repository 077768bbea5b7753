package com.jalsalia.hhcws;

/**
 * This class was created for the purpose of causing
 * data binding components to be generated.
 */
public class DataBindingTriggerClass {
}
