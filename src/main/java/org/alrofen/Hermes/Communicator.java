package org.alrofen.Hermes;

/**
 * An abstract Hermes communicator (sender and receiver).
 *
 * @see Sender, Receiver
 * @see Client, Server
 */
public interface Communicator extends Sender, Receiver
{
}
