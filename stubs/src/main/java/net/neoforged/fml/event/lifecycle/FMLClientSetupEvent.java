// Stand-in for FML's FMLClientSetupEvent: the client's setup, after the client's registrations.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
