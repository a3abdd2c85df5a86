/*
 * Connects this node's slot namespace to peer nodes over a Hermes MultiConnector, in both
 * directions. Local OutSlots and InSlots that have a codec are exported under integer handles and
 * announced to every client after its handshake. Slots that peers announce are imported as local
 * slots backed by decoders or encoders. A ReceiveThread reads one CommandEvent at a time and
 * dispatchEvent routes it by command code to a handler, which finds the slot in one of four
 * Hashtables that are locked by synchronizing on the table itself. enable builds the exports,
 * registers the namespace listener, opens the connector and starts the thread, and disable tears
 * these down again.
 */
package org.alrofen.InstantIO;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.alrofen.Config.ParamBag;
import org.alrofen.Hermes.Communicator;
import org.alrofen.Hermes.Event;
import org.alrofen.Hermes.EventType;
import org.alrofen.Hermes.HelloEvent;
import org.alrofen.Hermes.MultiConnector;
import org.alrofen.Hermes.Sender;

/**
 * Implements Namespace.Listener so that slots added to or removed from the parent namespace after
 * enable are exported or withdrawn while the node runs.
 */
public final class NetworkNode extends Node implements Namespace.Listener {
	/*********************************************** INNER CLASSES AND INTERFACES ***********************************************/

	/***** ExportedInSlot *****/

	private final class ExportedInSlot {
		/**
		 * Turns SetStateEvents from clients into values on its own OutSlot, which is wired to the
		 * local InSlot only while at least one client has started this slot.
		 */
		private Decoder decoder_ = null;

		/**
		 * Key in exportedInSlots_ and the handle clients quote in start, stop and set-state
		 * events; it comes from nextFreeHandle_, the same counter exported OutSlots use, so an
		 * exported InSlot and OutSlot never share a number.
		 */
		private int handle_ = 0;

		/**
		 * Raw namespace label; the label actually announced is built from it by variableReplacer_
		 * each time an add event is sent.
		 */
		private String label_ = null;

		private InSlot inSlot_ = null;

		/**
		 * Codec label sent as the label type, which the receiving node passes to Codec.findCodec
		 * to pick the matching encoder or decoder.
		 */
		private String type_ = null;

		/**
		 * Clients that sent a start for this slot; the decoder is connected exactly while this
		 * vector is non-empty, which dispose and removeCommunicator rely on when deciding whether
		 * to disconnect.
		 */
		private Vector communicators_ = new Vector();

		/**
		 * Makes no connection yet; the decoder is connected only when the first client starts the
		 * slot.
		 */
		public ExportedInSlot(final Decoder d, final int h, final String l, final InSlot i, final String t) {
			decoder_ = d;
			handle_ = h;
			label_ = l;
			inSlot_ = i;
			type_ = t;
		}

		/**
		 * If dispose already ran, the vector is empty, so this second dispose skips the disconnect
		 * and only clears the fields again.
		 */
		protected void finalize() throws Throwable {
			dispose();
			super.finalize();
		}

		/**
		 * Disconnects only when a client still holds the slot, matching the rule on
		 * communicators_; the clients themselves are not notified here.
		 */
		public void dispose() {
			if (!communicators_.isEmpty()) {
				inSlot_.disconnect(decoder_.getOutSlot());
			}
			communicators_.removeAllElements();
			decoder_ = null;
			handle_ = 0;
			label_ = null;
			inSlot_ = null;
			type_ = null;
		}

		public InSlot getInSlot() {
			return inSlot_;
		}

		/**
		 * Announces this slot either to one new client (addClient) or through the connector
		 * (inSlotAdded); the label is the prefix template with both variables filled in, e.g. the
		 * default template with host pc1 and slot Mouse gives pc1/Mouse.
		 */
		public void sendAddSlotEvent(final Sender c) throws IOException {
			// perform variable substitution
			final ParamBag bag = new ParamBag();
			bag.setParam("Hostname", hostname_);
			bag.setParam("SlotLabel", label_);
			final AddSlotEvent e = new AddSlotEvent();
			// Command 7 is the code the receiving dispatchEvent routes to handleAddInSlotEvent, so
			// the peer imports this slot as an InSlot.
			e.setCommand((short) 7);
			e.setHandle(handle_);
			// variableReplacer_ is created in enable, so an announcement can only be sent after
			// the first enable.
			e.setLabel(variableReplacer_.toString(bag));
			e.setDescription(inSlot_.getDescription());
			e.setLabelType(type_);
			e.send(c.getOutputStream());
		}

		public void sendRemoveSlotEvent(final Sender c) throws IOException {
			// Command 8 makes the receiving dispatchEvent call handleRemoveInSlotEvent with this
			// handle.
			final SlotCommandEvent e = new SlotCommandEvent((short) 8);
			e.setHandle(handle_);
			e.send(c.getOutputStream());
		}

		/**
		 * Returns false for a client that already started the slot; otherwise records it, and for
		 * the first client connects the decoder so pushed values reach the InSlot.
		 */
		public boolean addCommunicator(final Communicator f) {
			if (communicators_.isEmpty()) {
				inSlot_.connect(decoder_.getOutSlot());
			} else if (communicators_.contains(f)) {
				return false; // client already requested InSlot - refusing new request
			}

			communicators_.addElement(f);
			return true;
		}

		/**
		 * Returns false for a client that never started the slot; when the last client leaves, the
		 * decoder is disconnected and the value held on its OutSlot is invalidated.
		 */
		public boolean removeCommunicator(final Communicator f) {
			if (!communicators_.contains(f)) {
				return false; // client didn't request InSlot - ignoring request
			}

			communicators_.removeElement(f);
			if (communicators_.isEmpty()) {
				inSlot_.disconnect(decoder_.getOutSlot());
				decoder_.getOutSlot().invalidateValue();
			}
			return true;
		}

		/**
		 * Called by handleSetInSlotStateEvent; the decoded value reaches the local InSlot only
		 * while some client has started the slot, because only then is the decoder connected.
		 */
		public void handleSetStateEvent(final SetStateEvent e) {
			decoder_.decodeAndPush(e);
		}

		/**
		 * Identity test that lets outSlotAdded recognise this decoder's OutSlot and not export it
		 * as a new slot.
		 */
		public boolean isOwnOutSlot(final OutSlot s) {
			return (decoder_.getOutSlot() == s);
		}
	}

	/***** ExportedOutSlot *****/

	private final class ExportedOutSlot implements InSlot.Listener {
		/**
		 * Its InSlot is connected to the local OutSlot while any client has started the slot, and
		 * each value arriving there calls newData.
		 */
		private Encoder encoder_ = null;

		private int handle_ = 0;

		private String label_ = null;

		private OutSlot outSlot_ = null;

		private String type_ = null;

		/**
		 * Clients that started this slot; the local OutSlot is connected to the encoder exactly
		 * while the vector is non-empty, and newData sends to each of them.
		 */
		private Vector communicators_ = new Vector();

		/**
		 * Registers as listener on the encoder's InSlot at once, so dispose must run to remove
		 * that registration.
		 */
		public ExportedOutSlot(final Encoder e, final int h, final String l, final OutSlot o, final String t) {
			encoder_ = e;
			handle_ = h;
			label_ = l;
			outSlot_ = o;
			type_ = t;
			encoder_.getInSlot().addListener(this);
		}

		protected void finalize() throws Throwable {
			dispose();
			super.finalize();
		}

		/**
		 * Undoes the listener registration made in the constructor, and disconnects only while
		 * clients still hold the slot.
		 */
		public void dispose() {
			if (!communicators_.isEmpty()) {
				outSlot_.disconnect(encoder_.getInSlot());
			}
			encoder_.getInSlot().removeListener(this);
			communicators_.removeAllElements();
			encoder_ = null;
			handle_ = 0;
			label_ = null;
			outSlot_ = null;
			type_ = null;
		}

		public OutSlot getOutSlot() {
			return outSlot_;
		}

		public void startInSlot(final InSlot in) {
			// ignore start event, because we don't need to perform any action here
		}

		public void stopInSlot(final InSlot in) {
			// ignore stop event, because we don't need to perform any action here
		}

		/**
		 * Each value reaching the encoder's InSlot is popped into a command-6 SetStateEvent, which
		 * the receiving dispatchEvent passes to handleSetOutSlotStateEvent. The loop walks a
		 * clone, so removeClient on the receive thread can change the list meanwhile, and a client
		 * whose send fails is skipped so the others still get the value.
		 */
		public void newData(final InSlot in) {
			final SetStateEvent e = new SetStateEvent((short) 6);
			encoder_.popAndEncode(e);
			e.setHandle(handle_);
			// broadcast data to all network nodes
			for (final Enumeration ces = ((Vector) communicators_.clone()).elements(); ces.hasMoreElements();) {
				try {
					e.send(((Communicator) ces.nextElement()).getOutputStream());
				} catch (final IOException ex) {
					continue; // continue with the next client on error
				}
			}
		}

		/**
		 * Same announcement as for exported InSlots, differing only in the command code and in
		 * describing the local OutSlot.
		 */
		public void sendAddSlotEvent(final Sender c) throws IOException {
			// perform variable substitution
			final ParamBag bag = new ParamBag();
			bag.setParam("Hostname", hostname_);
			bag.setParam("SlotLabel", label_);
			final AddSlotEvent e = new AddSlotEvent();
			// Command 1 is routed by the receiving dispatchEvent to handleAddOutSlotEvent, so the
			// peer imports this as an OutSlot.
			e.setCommand((short) 1);
			e.setHandle(handle_);
			e.setLabel(variableReplacer_.toString(bag));
			e.setDescription(outSlot_.getDescription());
			e.setLabelType(type_);
			e.send(c.getOutputStream());
		}

		public void sendRemoveSlotEvent(final Sender c) throws IOException {
			// Command 2 makes the peer's handleRemoveOutSlotEvent dispose its import with this
			// handle.
			final SlotCommandEvent e = new SlotCommandEvent((short) 2);
			e.setHandle(handle_);
			e.send(c.getOutputStream());
		}

		/**
		 * Returns false for a repeated start from the same client; the first client causes the
		 * local OutSlot to be connected to the encoder, after which its values flow to newData.
		 */
		public boolean addCommunicator(final Communicator f) {
			if (communicators_.isEmpty()) {
				communicators_.addElement(f);
				outSlot_.connect(encoder_.getInSlot());
			} else {
				if (communicators_.contains(f)) {
					return false; // client already requested OutSlot - refusing new request
				}
				communicators_.addElement(f);
			}
			return true;
		}

		/**
		 * When the last client stops, the encoder is disconnected, so newData no longer fires for
		 * this slot.
		 */
		public boolean removeCommunicator(final Communicator f) {
			if (!communicators_.contains(f)) {
				return false; // client didn't request OutSlot - ignoring request
			}

			communicators_.removeElement(f);
			if (communicators_.isEmpty()) {
				outSlot_.disconnect(encoder_.getInSlot());
			}
			return true;
		}

		/**
		 * Lets inSlotAdded recognise the encoder's own InSlot and not export it back to the
		 * network.
		 */
		public boolean isOwnInSlot(final InSlot i) {
			return (encoder_.getInSlot() == i);
		}
	}

	/***** ImportedInSlot *****/

	private final class ImportedInSlot implements InSlot.Listener {
		/**
		 * Its InSlot is published locally under the announced label, and values written to it are
		 * encoded and sent to the one peer that owns the real InSlot.
		 */
		private Encoder encoder_ = null;

		/**
		 * The peer that announced this slot and the only one it sends to.
		 */
		private Communicator communicator_ = null;

		/**
		 * The peer's own handle, quoted back in every event so that peer finds its ExportedInSlot;
		 * it is not drawn from nextFreeHandle_.
		 */
		private int handle_ = 0;

		private String label_ = null;

		/**
		 * Does not publish the InSlot yet; handleAddInSlotEvent first stores the object in
		 * importedInSlots_ and only then calls init.
		 */
		public ImportedInSlot(final Encoder e, final Communicator c, final int h, final String l) {
			encoder_ = e;
			communicator_ = c;
			handle_ = h;
			label_ = l;
			encoder_.getInSlot().addListener(this);
		}

		/**
		 * Publishing the InSlot in the namespace can reach inSlotAdded, which finds it through
		 * isOwnInSlot in importedInSlots_ and so does not export it again.
		 */
		public void init() {
			addInSlot(encoder_.getLabel(), encoder_.getInSlot());
		}

		protected void finalize() throws Throwable {
			dispose();
			super.finalize();
		}

		/**
		 * Withdraws the InSlot from the namespace and drops the listener; nothing is sent to the
		 * peer.
		 */
		public void dispose() {
			removeInSlot(encoder_.getLabel(), encoder_.getInSlot());
			encoder_.getInSlot().removeListener(this);
			encoder_ = null;
			communicator_ = null;
			handle_ = 0;
			label_ = null;
		}

		/**
		 * When something local starts this InSlot, command 9 asks the peer's
		 * handleStartInSlotEvent to add this node as a client and connect its decoder; a failed
		 * send is dropped.
		 */
		public void startInSlot(final InSlot in) {
			try {
				final SlotCommandEvent e = new SlotCommandEvent((short) 9);
				e.setHandle(handle_);
				e.send(communicator_.getOutputStream());
			} catch (final IOException e) {
				return;
			}
		}

		/**
		 * Command 10 is handled by the peer's handleStopInSlotEvent, which disconnects its decoder
		 * once no client holds the slot.
		 */
		public void stopInSlot(final InSlot in) {
			try {
				final SlotCommandEvent e = new SlotCommandEvent((short) 10);
				e.setHandle(handle_);
				e.send(communicator_.getOutputStream());
			} catch (final IOException e) {
				return;
			}
		}

		/**
		 * Encodes each new local value into a command-11 SetStateEvent, which the peer's
		 * handleSetInSlotStateEvent decodes into its real InSlot.
		 */
		public void newData(final InSlot in) {
			try {
				final SetStateEvent se = new SetStateEvent((short) 11);
				encoder_.popAndEncode(se);
				se.setHandle(handle_);
				se.send(communicator_.getOutputStream());
			} catch (final IOException ex) {
				return;
			}
		}

		public boolean isOwnInSlot(final InSlot i) {
			return (encoder_.getInSlot() == i);
		}
	}

	/***** ImportedOutSlot *****/

	private final class ImportedOutSlot implements OutSlot.Listener {
		/**
		 * Its OutSlot is published locally under the announced label and carries values decoded
		 * from the peer's command-6 events.
		 */
		private Decoder decoder_ = null;

		/**
		 * The peer that announced this slot and receives its start and stop requests.
		 */
		private Communicator communicator_ = null;

		/**
		 * The peer's own handle, used both in outgoing start and stop events and as the key in the
		 * per-client table of importedOutSlots_.
		 */
		private int handle_ = 0;

		private String label_ = null;

		/**
		 * Publishes nothing yet; handleAddOutSlotEvent stores the object in importedOutSlots_
		 * before calling init.
		 */
		public ImportedOutSlot(final Decoder d, final Communicator c, final int h, final String l) {
			decoder_ = d;
			communicator_ = c;
			handle_ = h;
			label_ = l;
			decoder_.getOutSlot().addListener(this);
		}

		/**
		 * Publishing the OutSlot can reach outSlotAdded, which finds it in importedOutSlots_ and
		 * so skips exporting it again.
		 */
		public void init() {
			addOutSlot(decoder_.getLabel(), decoder_.getOutSlot());
		}

		protected void finalize() throws Throwable {
			dispose();
			super.finalize();
		}

		/**
		 * Withdraws the OutSlot from the namespace and drops the listener; the peer is not told.
		 */
		public void dispose() {
			removeOutSlot(decoder_.getLabel(), decoder_.getOutSlot());
			decoder_.getOutSlot().removeListener(this);
			decoder_ = null;
			communicator_ = null;
			handle_ = 0;
			label_ = null;
		}

		/**
		 * Command 3 makes the peer's handleStartOutSlotEvent add this node as a client, after
		 * which the peer's newData starts sending values.
		 */
		public void startOutSlot(final OutSlot out) {
			try {
				final SlotCommandEvent e = new SlotCommandEvent((short) 3);
				e.setHandle(handle_);
				e.send(communicator_.getOutputStream());
			} catch (final IOException e) {
				return;
			}
		}

		/**
		 * Command 4 stops the peer's updates; only after the send succeeds is the local value
		 * invalidated, since no further values will arrive for it.
		 */
		public void stopOutSlot(final OutSlot out) {
			try {
				final SlotCommandEvent e = new SlotCommandEvent((short) 4);
				e.setHandle(handle_);
				e.send(communicator_.getOutputStream());
				out.invalidateValue();
			} catch (final IOException e) {
				return;
			}
		}

		/**
		 * Called by handleSetOutSlotStateEvent; decodes the payload and pushes it out of the
		 * imported OutSlot.
		 */
		public void handleSetStateEvent(final SetStateEvent e) {
			decoder_.decodeAndPush(e);
		}

		public boolean isOwnOutSlot(final OutSlot o) {
			return (decoder_.getOutSlot() == o);
		}
	}

	/***** ReceiveThread *****/

	private static final class ReceiveThread extends Thread {
		/**
		 * A Thread can run only once, so enable creates a new ReceiveThread for each start and
		 * hands it the node through this field.
		 */
		private final NetworkNode node;

		public ReceiveThread(final NetworkNode node) {
			this.node = node;
			// Daemon, so a thread blocked waiting for data does not keep the JVM running.
			setDaemon(true);
		}

		public void run() {
			// Each loop handles one event from whichever communicator has data ready. An
			// IOException means that client is gone: its slots are released before the connector
			// forgets it. Reflection errors while decoding, and an event that is not the command
			// it claims to be, drop just that event. Only an interrupt, sent by disable, ends the
			// loop.
			while (true) {
				try {
					// wait for the next communicator
					final Communicator c = node.connector_.receiveCommunicator();

					try {
						// receive command from client
						final CommandEvent e = (CommandEvent) Event.receive(c.getInputStream());

						// received event - let's dispatch it
						node.dispatchEvent(c, e);
					} catch (final IOException e) {
						// client disconnected
						node.removeClient(c);
						node.connector_.removeCommunicator(c);
					} catch (final InstantiationException e) {
						// ignore
					} catch (final IllegalAccessException e) {
						// ignore
					} catch (final java.lang.reflect.InvocationTargetException e) {
						// ignore
					} catch (final ClassCastException e) {
						// not a command event, or not of its command's class - ignore
					}
				} catch (final InterruptedException e) {
					// interrupted - quit waiting
					break;
				}
			}
		}
	}

	/***** InstantIOMultiConnector *****/

	private static final class InstantIOMultiConnector extends MultiConnector {
		/**
		 * Used to call back into the node's addClient before a new connection is accepted.
		 */
		private final NetworkNode node;

		public InstantIOMultiConnector(final NetworkNode node) {
			this.node = node;
			setService(INSTANTIO_SERVICE);
			setTcpNoDelay(true);
		}

		/**
		 * A new client is registered with the superclass only after addClient has finished the
		 * handshake and announced every export; if it returns false or throws, the client is
		 * dropped without being added.
		 */
		public void addCommunicator(final Communicator c) {
			try {
				if (node.addClient(c)) {
					super.addCommunicator(c);
				}
			} catch (final IOException e) {
				return;
			} catch (final InstantiationException e) {
				return;
			} catch (final IllegalAccessException e) {
				return;
			} catch (final InvocationTargetException e) {
				return;
			}
		}
	}

	/******************************************************** FIELDS ********************************************************/

	public static final Field[] fields = new Field[] {

			new Field("MulticastAddress", "IP address of the multicast group used by network nodes to connect to each other.",
					"224.21.12.68", NetworkNode.class,
					InetAddress.class, "setMulticastAddress", "getMulticastAddress"),
			new Field("MulticastPort", "Port number of the multicast group used by network nodes to connect to each other.",
					"4711", NetworkNode.class, int.class,
					"setMulticastPort", "getMulticastPort"),
			new Field(
					"MulticastTTL",
					"\"Time To Live\" value for multicast messages. This value defines how many network segments a multicast message can cover. 0 means the message doesn't leave the host, 1 means the message is just sent to the local network, 2 means the message can pass 1 router etc.",
					"2", NetworkNode.class, int.class,
					"setMulticastTtl", "getMulticastTtl"),
			new Field(
					"Address",
					"Address of the network interface the server listens for clients. When you do not specify this parameter, the server listens at the default network interface.",
					"", NetworkNode.class,
					InetAddress.class, "setAddress", "getAddress"),
			new Field(
					"Port",
					"Port the server listens for clients. When you do not specify this parameter, the server automatically chooses an available port.",
					"0", NetworkNode.class, int.class,
					"setPort", "getPort"),
			new Field("ID", "ID number of the network node. Only network nodes with the same ID number can connect to each other.", "0",
					NetworkNode.class, short.class, "setId",
					"getId"),
			new Field(
					"Servers",
					"List of servers the network node should connect to. Servers are defined by their address and port, separated by \":\". List entries are separated by \",\". No whitespace is allowed in the list. Usually network nodes connect automatically to other network nodes, so specifying servers is only necessary for manual connections.",
					"", NetworkNode.class,
					String.class, "setServers", "getServers"),
			new Field(
					"Prefix",
					"A prefix the network node puts in front of all labels of exported slots. When you do not enter a label here, the network node automatically takes the hostname as prefix.",
					"{Hostname}/{SlotLabel}",
					NetworkNode.class,
					String.class, "setPrefix", "getPrefix"),
			new Field(
					"Import",
					"When this value is true, the network node imports OutSlots and InSlots from other network nodes.",
					"true", NetworkNode.class,
					boolean.class, "setImportSlots", "getImportSlots"),
			new Field(
					"Export",
					"When this value is true, the network node export OutSlots and InSlots to other network nodes.",
					"true", NetworkNode.class,
					boolean.class, "setExportSlots", "getExportSlots") };

	/******************************************************** OTHER ********************************************************/

	static final short PROTOCOL_MAJOR_VERSION = 2;

	/**
	 * Sent in this node's hello; handShake compares only the major version, so peers with any
	 * minor version are accepted.
	 */
	static final short PROTOCOL_MINOR_VERSION = 0;

	private static final int INSTANTIO_SERVICE = 8;

	/**
	 * Replaced on each enable; the first instance is never started, but it lets disable call
	 * interrupt before any enable without a null check.
	 */
	private ReceiveThread receiveThread_ = new ReceiveThread(this);

	/**
	 * Requested port; getPort returns this value rather than the port actually opened, which
	 * enable reports through connector_.port() and which differs when 0 lets the connector choose.
	 */
	private int port_ = 0;

	/**
	 * Comma-separated address:port entries; they reach the connector only in enable.
	 */
	private String servers_ = new String();

	/**
	 * Label template for announced slots; it is read into variableReplacer_ once per enable, so
	 * setPrefix takes effect at the next enable.
	 */
	private String prefix_ = new String("{Hostname}/{SlotLabel}");

	/**
	 * Fills the prefix template for every add event; it is null until the first enable.
	 */
	private VariableReplacer variableReplacer_;

	/**
	 * Value for the Hostname variable; resolved once in the constructor, with localhost used when
	 * the lookup fails.
	 */
	private String hostname_ = null;

	/**
	 * Read in enable and in addClient; when false, no slot is exported and new clients receive no
	 * add events.
	 */
	private boolean exportSlots_ = true;

	/**
	 * Checked in dispatchEvent for every add and remove command, so the setting can change while
	 * the node runs.
	 */
	private boolean importSlots_ = true;

	private InstantIOMultiConnector connector_ = null;

	/**
	 * Shared counter for exported OutSlot and InSlot handles; it is never reset, so handles stay
	 * distinct across enable cycles.
	 */
	private int nextFreeHandle_ = 0;

	/**
	 * Integer handle to ExportedOutSlot; the table itself is the lock for every lookup, change and
	 * iteration.
	 */
	private Hashtable exportedOutSlots_ = new Hashtable();

	/**
	 * Communicator to a Hashtable from the peer's handle to ImportedInSlot; handles are numbered
	 * by each peer, so two peers may use the same number without clashing.
	 */
	private Hashtable importedInSlots_ = new Hashtable();

	/**
	 * Integer handle to ExportedInSlot, locked on itself like exportedOutSlots_.
	 */
	private Hashtable exportedInSlots_ = new Hashtable();

	/**
	 * Communicator to a Hashtable from the peer's handle to ImportedOutSlot; an empty per-client
	 * table is removed rather than kept.
	 */
	private Hashtable importedOutSlots_ = new Hashtable();

	/**
	 * Communicator to the HelloEvent it sent; filled by handShake, emptied by removeClient and
	 * read by getDetailedInfo.
	 */
	private Hashtable clientInfo_ = new Hashtable();

	static final EventType _type_CommandEvent = new EventType("InstantIO::CommandEvent", CommandEvent.ID(), CommandEvent.class);

	static final EventType _type_AddSlotEvent = new EventType("InstantIO::AddSlotEvent", AddSlotEvent.ID(), AddSlotEvent.class);

	static final EventType _type_SlotCommandEvent = new EventType("InstantIO::SlotCommandEvent", SlotCommandEvent.ID(), SlotCommandEvent.class);

	static final EventType _type_SetStateEvent = new EventType("InstantIO::SetStateEvent", SetStateEvent.ID(), SetStateEvent.class);


	/********************************************************* CODE *********************************************************/

	public NetworkNode() {
		addExternalRoute("*", "{SlotLabel}");

		// Created in the constructor rather than in enable, so the configuration setters can pass
		// their values to it before the node is enabled.
		connector_ = new InstantIOMultiConnector(this);

		try {
			// Resolved once, so a later change of the host name is not reflected in announced
			// labels.
			hostname_ = InetAddress.getLocalHost().getHostName();
		} catch (final UnknownHostException e) {
			hostname_ = "localhost";
		}
	}

	public void setMulticastAddress(final InetAddress ia) {
		connector_.setMulticastAddress(ia);
	}

	public InetAddress getMulticastAddress() {
		return connector_.multicastAddress();
	}

	public void setMulticastPort(final int p) {
		connector_.setMulticastPort(p);
	}

	public int getMulticastPort() {
		return connector_.multicastPort();
	}

	public void setMulticastTtl(final int t) {
		connector_.setMulticastTtl(t);
	}

	public int getMulticastTtl() {
		return connector_.multicastTtl();
	}

	public void setAddress(final InetAddress a) {
		connector_.setAddress(a);
	}

	public InetAddress getAddress() {
		return connector_.address();
	}

	/**
	 * Kept here as well because enable applies port_ to the connector again before each open.
	 */
	public void setPort(final int p) {
		port_ = p;
		connector_.setPort(p);
	}

	public int getPort() {
		return port_;
	}

	public void setId(final short id) {
		connector_.setId(id);
	}

	public short getId() {
		return connector_.id();
	}

	public void setImportSlots(final boolean i) {
		importSlots_ = i;
	}

	public boolean getImportSlots() {
		return importSlots_;
	}

	public void setExportSlots(final boolean e) {
		exportSlots_ = e;
	}

	public boolean getExportSlots() {
		return exportSlots_;
	}

	/**
	 * Only stored; enable passes it to the connector, so a change needs a new enable.
	 */
	public void setServers(final String s) {
		servers_ = s;
	}

	public String getServers() {
		return servers_;
	}

	/**
	 * Takes effect at the next enable, when variableReplacer_ is rebuilt.
	 */
	public void setPrefix(final String p) {
		prefix_ = p;
	}

	public String getPrefix() {
		return prefix_;
	}

	/**
	 * Builds an HTML fragment with one block per connected client from the HelloEvent it sent;
	 * text fields come from the peer and are escaped, while the version numbers are appended as
	 * numbers.
	 */
	public String getDetailedInfo() {
		final StringBuffer sb = new StringBuffer();

		// Locking clientInfo_ keeps handShake and removeClient from changing it during the
		// enumeration.
		synchronized (clientInfo_) {
			if (clientInfo_.isEmpty()) {
				sb.append("No clients are currently connected to the NetworkNode.<p>\n");
			} else {
				sb.append("The following clients are currently connected to the NetworkNode:<p>\n");
				for (final Enumeration cis = clientInfo_.keys(); cis.hasMoreElements();) {
					final HelloEvent e = (HelloEvent) clientInfo_.get(cis.nextElement());
					sb.append("User: " + escapeHtml(String.valueOf(e.user())) + "<br>\n");
					sb.append("Host: " + escapeHtml(String.valueOf(e.host())) + "<br>\n");
					sb.append("System: " + escapeHtml(String.valueOf(e.system())) + "<br>\n");
					sb.append("Client: " + escapeHtml(String.valueOf(e.client())) + "<br>\n");
					sb.append("Protocol: " + escapeHtml(String.valueOf(e.protocol())) + ' ');
					sb.append(e.versionMajor());
					sb.append('.');
					sb.append(e.versionMinor());
					sb.append("<p>\n");
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Exports are collected and the namespace listener registered before the connector opens, so
	 * the first client's handshake already announces every slot; when export is off, neither step
	 * runs.
	 */
	public void enable() {
		super.enable();

		// Built once per enable from the current prefix, so every announcement of this run uses
		// the same template.
		variableReplacer_ = new VariableReplacer(prefix_);

		if (exportSlots_) {
			// export OutSlots
			final Vector labeledSlots = new Vector();
			// Collects every OutSlot of the parent namespace together with its label.
			parentNamespace_.getOutSlots("*", labeledSlots);

			for (final Enumeration os = labeledSlots.elements(); os.hasMoreElements();) {
				final Namespace.LabeledOutSlot los = (Namespace.LabeledOutSlot) os.nextElement();

				// has OutSlot a registered codec?
				final Codec codec = Codec.findCodec(los.outSlot);
				// Only slots whose type has a registered codec can be encoded for the network; all
				// others are left out silently.
				if (codec == null)
					continue; // no - bad luck - ignoring OutSlot

				try {
					// create encoder
					final Encoder e = codec.createEncoder();
					e.initialize(los.label, los.outSlot.getType(), "Created by NetworkNode to transfer data via network");

					// update list of exported slots
					final int h = nextFreeHandle_++;
					// Starts unconnected; the local OutSlot is connected to the encoder only when
					// a client sends a start with handle h.
					final ExportedOutSlot eos = new ExportedOutSlot(e, h, los.label, los.outSlot, codec.getLabel());
					exportedOutSlots_.put(new Integer(h), eos);
				} catch (final InstantiationException e) {
					// OutSlot can't be exported
					continue;
				} catch (final IllegalAccessException e) {
					// Encoder constructor isn't visible
					continue;
				}
			}

			// export InSlots
			labeledSlots.removeAllElements();
			// The same vector is reused after clearing, this time filled with every InSlot of the
			// parent namespace.
			parentNamespace_.getInSlots("*", labeledSlots);

			for (final Enumeration is = labeledSlots.elements(); is.hasMoreElements();) {
				final Namespace.LabeledInSlot lis = (Namespace.LabeledInSlot) is.nextElement();

				// has InSlot a registered codec?
				final Codec codec = Codec.findCodec(lis.inSlot);
				if (codec == null)
					continue; // no - bad luck - ignoring InSlot

				try {
					// create decoder
					final Decoder d = codec.createDecoder();
					d.initialize(lis.label, lis.inSlot.getType(), "Created by NetworkNode to transfer data via network");

					// update list of exported slots
					final int h = nextFreeHandle_++;
					// Starts unconnected; its decoder is connected to the InSlot only when a
					// client sends a start with handle h.
					final ExportedInSlot eis = new ExportedInSlot(d, h, lis.label, lis.inSlot, codec.getLabel());
					exportedInSlots_.put(new Integer(h), eis);
				} catch (final InstantiationException e) {
					// InSlot can't be exported
					continue;
				} catch (final IllegalAccessException e) {
					// Decoder constructor isn't visible
					continue;
				}
			}

			// register namespace listener, to create and remove exported outslots and inslots
			parentNamespace_.addListener(this);
		}

		// create and open server socket
		try {
			// Applied again on each enable, so setServers takes effect when the node is enabled
			// next.
			connector_.setServers(servers_);
			// The requested port again, as the connector keeps the one it last listened on.
			connector_.setPort(port_);
			connector_.open();
			// Reports the port actually opened, which is the chosen one when port_ is 0.
			setState(NODE_RUNNING, "Server listening on " + connector_.port());

			// start receive thread; disable stopped the one of an earlier enable
			receiveThread_ = new ReceiveThread(this);
			// Started only after open succeeded; on failure no thread runs and the node stays in
			// NODE_ERROR.
			receiveThread_.start();
		} catch (final IOException e) {
			// an error occurred - can't continue with enabling network node
			setState(NODE_ERROR, "Cannot open server");
			System.out.println("ERROR: NetworkNode: Cannot open MultiConnector - " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Each exported slot is disposed before the tables are cleared, and the receive thread is
	 * stopped.
	 */
	public void disable() {
		super.disable();

		// Removing the listener first stops namespace changes from creating new exports while they
		// are being disposed.
		parentNamespace_.removeListener(this);
		receiveThread_.interrupt();

		// close connector

		try {
			// A failed close is only printed; the exports are still disposed below.
			connector_.close();
		} catch (final IOException e) {
			System.out.println("ERROR: NetworkNode: Cannot close MultiConnector!");
		}

		// Each dispose disconnects its slot if clients still held it; imported slots are disposed
		// only by removeClient and the remove handlers.
		for (final Enumeration os = exportedOutSlots_.elements(); os.hasMoreElements();)
			((ExportedOutSlot) os.nextElement()).dispose();
		for (final Enumeration is = exportedInSlots_.elements(); is.hasMoreElements();)
			((ExportedInSlot) is.nextElement()).dispose();
		exportedOutSlots_.clear();
		exportedInSlots_.clear();
	}

	public NodeType type() {
		return NodeType.type_Network_;
	}

	/* private methods */

	private boolean handShake(final Communicator c) throws IOException, InstantiationException, IllegalAccessException, InvocationTargetException {
		// send hello event

		final HelloEvent outHello = new HelloEvent("InstantIO", "Java NetworkNode", PROTOCOL_MAJOR_VERSION, PROTOCOL_MINOR_VERSION);
		// This node sends its hello first, then waits at most 1000 ms for the peer's reply.
		outHello.send(c.getOutputStream());

		// wait until client replies or 1sec passes

		if (!c.waitForData(1000)) {
			addLog("Client did not perform handshake for more than one second - disconnected");
			return false;
		}

		// client reacted within limit - receive client hello event and check client

		final HelloEvent inHello = (HelloEvent) Event.receive(c.getInputStream());
		// Rejects any protocol name other than InstantIO; the peer's user and host are only logged
		// and stored.
		if (!(inHello.protocol().equals("InstantIO"))) {
			addLog("Client does not use InstantIO protocol (it is using " + inHello.protocol() + ") - disconnected");
			return false;
		}

		if (inHello.versionMajor() != PROTOCOL_MAJOR_VERSION) {
			final StringBuffer sb = new StringBuffer();
			sb.append("Client does not use protocol major version ");
			sb.append(PROTOCOL_MAJOR_VERSION);
			sb.append(" (it is using ");
			sb.append(inHello.versionMajor());
			sb.append(") - disconnected");
			addLog(sb.toString());

			return false;
		}

		// hand shake was successful
		addLog("Handshake ok - " + inHello.user() + '@' + inHello.host());

		// Stored only after every check passed, so clientInfo_ lists only clients that completed
		// the handshake.
		synchronized (clientInfo_) {
			clientInfo_.put(c, inHello);
		}

		return true;
	}

	/**
	 * Called from the connector's addCommunicator before the client is registered: handshake
	 * first, then announce every export to this client only. Returns false when the handshake
	 * fails, which keeps the client out of the connector.
	 */
	private boolean addClient(final Communicator c) throws IOException, InstantiationException, IllegalAccessException, InvocationTargetException {
		// client connected - first perform hand shake

		addLog("Client accepted");

		if (!handShake(c)) {
			// hand shake failed - disconnecting client
			return false;
		}

		// sending available OutSlots and InSlots

		if (exportSlots_) {
			// Holding the table lock keeps namespace callbacks from adding or removing exports
			// while they are announced to the new client.
			synchronized (exportedOutSlots_) {
				for (final Enumeration os = exportedOutSlots_.elements(); os.hasMoreElements();) {
					final ExportedOutSlot eos = (ExportedOutSlot) os.nextElement();
					eos.sendAddSlotEvent(c);
				}
			}

			synchronized (exportedInSlots_) {
				for (final Enumeration is = exportedInSlots_.elements(); is.hasMoreElements();) {
					final ExportedInSlot eis = (ExportedInSlot) is.nextElement();
					eis.sendAddSlotEvent(c);
				}
			}
		}

		return true;
	}

	/**
	 * Releases everything tied to one client: its starts on exported slots, disconnecting any slot
	 * it was the last to hold, and every slot imported from it, which also removes those from the
	 * namespace.
	 */
	private void removeClient(final Communicator c) {
		addLog("Client disconnected");

		synchronized (clientInfo_) {
			clientInfo_.remove(c);
		}

		// disconnect OutSlots connected to client
		synchronized (exportedOutSlots_) {
			for (final Enumeration os = exportedOutSlots_.elements(); os.hasMoreElements();) {
				((ExportedOutSlot) os.nextElement()).removeCommunicator(c);
			}
		}

		// disconnect InSlots connected to client
		synchronized (exportedInSlots_) {
			for (final Enumeration is = exportedInSlots_.elements(); is.hasMoreElements();) {
				((ExportedInSlot) is.nextElement()).removeCommunicator(c);
			}
		}

		// remove imported OutSlots
		synchronized (importedOutSlots_) {
			// Each dispose withdraws the slot from the namespace before the whole per-client table
			// is dropped.
			final Hashtable os = (Hashtable) importedOutSlots_.get(c);
			if (os != null) {
				for (final Enumeration e = os.elements(); e.hasMoreElements();) {
					((ImportedOutSlot) e.nextElement()).dispose();
				}
				importedOutSlots_.remove(c);
			}
		}

		// remove imported InSlots
		synchronized (importedInSlots_) {
			final Hashtable is = (Hashtable) importedInSlots_.get(c);
			if (is != null) {
				for (final Enumeration e = is.elements(); e.hasMoreElements();) {
					((ImportedInSlot) e.nextElement()).dispose();
				}
				importedInSlots_.remove(c);
			}
		}
	}

	/**
	 * Routes by command code to a handler, casting the event to the class that command uses; a
	 * wrong class throws ClassCastException, which the receive thread drops. Add and remove
	 * commands are skipped while importSlots_ is false but leave valid true, so nothing is logged.
	 * For example command 9 with handle 4 looks up key 4 in exportedInSlots_ and starts it for
	 * this client.
	 */
	private void dispatchEvent(final Communicator c, final CommandEvent e) throws InstantiationException, IllegalAccessException {
		boolean valid = true;

		switch (e.getCommand()) {

		// UPSTREAM (importing)

		case 1:
			if (importSlots_) {
				valid = handleAddOutSlotEvent(c, (AddSlotEvent) e);
			}
			break;

		case 2:
			if (importSlots_) {
				valid = handleRemoveOutSlotEvent(c, (SlotCommandEvent) e);
			}
			break;

		case 6:
			valid = handleSetOutSlotStateEvent(c, (SetStateEvent) e);
			break;

		// DOWN/downstream (exporting)

		case 9:
			valid = handleStartInSlotEvent(c, (SlotCommandEvent) e);
			break;

		case 10:
			valid = handleStopInSlotEvent(c, (SlotCommandEvent) e);
			break;

		case 11:
			valid = handleSetInSlotStateEvent(c, (SetStateEvent) e);
			break;

		// UP/upstream (importing)

		case 7:
			if (importSlots_) {
				valid = handleAddInSlotEvent(c, (AddSlotEvent) e);
			}
			break;

		case 8:
			if (importSlots_) {
				valid = handleRemoveInSlotEvent(c, (SlotCommandEvent) e);
			}
			break;

		// DOWN/downstream (exporting)

		case 3:
			valid = handleStartOutSlotEvent(c, (SlotCommandEvent) e);
			break;

		case 4:
			valid = handleStopOutSlotEvent(c, (SlotCommandEvent) e);
			break;

		// OTHER, INVALID COMMANDS

		default:
			System.out.println("ERROR: Unknown InstantIOCommand ID" + e.getCommand());
			valid = false;
			break;
		}

		// A false result from a handler, such as an unknown handle or a repeated start, is only
		// printed; no reply goes to the client.
		if (!valid) {
			System.out.println("Got invalid Event of type " + e.type().name() + " command: " + e.getCommand() + " from client " + e.senderID());
		}
	}

	// DOWN/downstream (exporting)

	private boolean handleStartOutSlotEvent(final Communicator c, final SlotCommandEvent e) {
		// Looked up by handle alone, so any connected client may start any exported OutSlot; a
		// repeated start from the same client returns false.
		synchronized (exportedOutSlots_) {
			final ExportedOutSlot eos = (ExportedOutSlot) exportedOutSlots_.get(new Integer(e.getHandle()));

			if (eos == null) { // slot is unknown
				return false;
			}

			if (!eos.addCommunicator(c)) {
				return false;
			}

			return true;
		}
	}

	/**
	 * Returns false for an unknown handle or for a client that never started this slot.
	 */
	private boolean handleStopOutSlotEvent(final Communicator c, final SlotCommandEvent e) {
		synchronized (exportedOutSlots_) {
			final ExportedOutSlot eos = (ExportedOutSlot) exportedOutSlots_.get(new Integer(e.getHandle()));

			if (eos == null) { // slot is unknown
				return false;
			}

			if (!eos.removeCommunicator(c)) {
				return false;
			}

			return true;
		}
	}

	// DOWN/downstream (exporting)

	private boolean handleStartInSlotEvent(final Communicator c, final SlotCommandEvent e) {
		// Looked up by handle alone; a repeated start from the same client returns false.
		synchronized (exportedInSlots_) {
			final ExportedInSlot eis = (ExportedInSlot) exportedInSlots_.get(new Integer(e.getHandle()));

			if (eis == null) { // slot is unknown
				return false;
			}

			if (!eis.addCommunicator(c)) {
				return false;
			}

			return true;
		}
	}

	/**
	 * Returns false for an unknown handle or for a client that never started this slot.
	 */
	private boolean handleStopInSlotEvent(final Communicator c, final SlotCommandEvent e) {
		synchronized (exportedInSlots_) {
			final ExportedInSlot eis = (ExportedInSlot) exportedInSlots_.get(new Integer(e.getHandle()));

			if (eis == null) { // slot is unknown
				return false;
			}

			if (!eis.removeCommunicator(c)) {
				return false;
			}

			return true;
		}
	}

	// UPSTREAM (importing)

	private boolean handleAddOutSlotEvent(final Communicator c, final AddSlotEvent event) throws InstantiationException, IllegalAccessException {
		// Picks a codec from the label type the peer sent, which an ExportedOutSlot sets to its
		// codec's label; a type with no local codec returns false. Errors from creating the
		// decoder propagate to the receive thread, which drops the event.
		final Codec codec = Codec.findCodec(event.getLabelType());
		if (codec == null) {
			// slot uses an unknown datatype we can't handle
			return false;
		}

		final Decoder d = codec.createDecoder();
		// Uses the codec's type, since there is no local slot whose type could be read.
		d.initialize(event.getLabel(), codec.getType(), event.getDescription());

		final ImportedOutSlot ios = new ImportedOutSlot(d, c, event.getHandle(), event.getLabel());

		synchronized (importedOutSlots_) {
			// create new hashtable for communicator, if this is its first slot
			Hashtable os = (Hashtable) importedOutSlots_.get(c);
			if (os == null) {
				os = new Hashtable();
				importedOutSlots_.put(c, os);
			}

			// add new imported OutSlot to communicator's imported OutSlot list
			os.put(new Integer(event.getHandle()), ios);
			ios.init(); // AFTER put, so the slot is already known as imported when it is added
		}

		return true; // everything went fine
	}

	/**
	 * Disposes the import, which withdraws it from the namespace, then drops the per-client table
	 * once it is empty, so lookups for that client find null again.
	 */
	private boolean handleRemoveOutSlotEvent(final Communicator c, final SlotCommandEvent event) {
		synchronized (importedOutSlots_) {
			final Hashtable os = (Hashtable) importedOutSlots_.get(c);
			if (os == null) {
				// client has no imported OutSlots - event was sent wrongly -> ignore
				return false;
			}

			final ImportedOutSlot ios = (ImportedOutSlot) os.get(new Integer(event.getHandle()));
			if (ios == null) {
				// slot is unknown
				return false;
			}

			ios.dispose();
			os.remove(new Integer(event.getHandle()));
			if (os.isEmpty()) {
				importedOutSlots_.remove(c); // remove list for communicator, because no imported slots are connected for communicator right now
			}

			return true;
		}
	}

	// UP/upstream (importing)

	private boolean handleAddInSlotEvent(final Communicator c, final AddSlotEvent event) throws InstantiationException, IllegalAccessException {
		// Same codec lookup as for OutSlots, but an encoder is built, since values go from here to
		// the peer.
		final Codec codec = Codec.findCodec(event.getLabelType());
		if (codec == null) {
			// slot uses an unknown datatype we can't handle
			return false;
		}

		final Encoder e = codec.createEncoder();
		// Uses the codec's type because the real InSlot exists only on the peer.
		e.initialize(event.getLabel(), codec.getType(), event.getDescription());

		final ImportedInSlot iis = new ImportedInSlot(e, c, event.getHandle(), event.getLabel());

		synchronized (importedInSlots_) {
			// create new hashtable for communicator, if this is its first slot
			Hashtable is = (Hashtable) importedInSlots_.get(c);
			if (is == null) {
				is = new Hashtable();
				importedInSlots_.put(c, is);
			}

			// add new imported InSlot to communicator's imported InSlot list
			is.put(new Integer(event.getHandle()), iis);
			iis.init(); // AFTER put, so the slot is already known as imported when it is added
		}

		return true; // everything went fine
	}

	/**
	 * Mirrors handleRemoveOutSlotEvent for InSlots, including dropping the per-client table once
	 * it is empty.
	 */
	private boolean handleRemoveInSlotEvent(final Communicator c, final SlotCommandEvent event) {
		synchronized (importedInSlots_) {
			final Hashtable is = (Hashtable) importedInSlots_.get(c);
			if (is == null) {
				return false; // client doesn't have any imported InSlot - event was sent wrongly -> ignore
			}

			final ImportedInSlot iis = (ImportedInSlot) is.get(new Integer(event.getHandle()));
			if (iis == null) {
				return false; // slot is unknown
			}

			iis.dispose();
			is.remove(new Integer(event.getHandle()));
			if (is.isEmpty()) {
				importedInSlots_.remove(c); // remove list for communicator, because no imported slots are connected for communicator right now
			}

			return true;
		}
	}

	/**
	 * Handles command 6, sent by a peer's newData; the lookup goes through this client's table
	 * because imported handles are the peer's own numbers.
	 */
	private boolean handleSetOutSlotStateEvent(final Communicator c, final SetStateEvent event) {
		synchronized (importedOutSlots_) {
			final Hashtable os = (Hashtable) importedOutSlots_.get(c);
			if (os == null) {
				// client has no imported OutSlots - event was sent wrongly -> ignore
				return false;
			}

			final ImportedOutSlot ios = (ImportedOutSlot) os.get(new Integer(event.getHandle()));
			if (ios == null) {
				// slot is unknown
				return false;
			}

			ios.handleSetStateEvent(event);
			return true;
		}
	}

	/**
	 * Exported handles are this node's own numbers, so a single table keyed by handle is enough
	 * for the lookup.
	 */
	private boolean handleSetInSlotStateEvent(final Communicator c, final SetStateEvent event) {
		synchronized (exportedInSlots_) {
			final ExportedInSlot eis = (ExportedInSlot) exportedInSlots_.get(new Integer(event.getHandle()));
			if (eis == null) {
				// slot is unknown
				return false;
			}

			eis.handleSetStateEvent(event);
			return true;
		}
	}

	/* Namespace.Listener */

	public void outSlotAdded(final Namespace ns, final String label, final OutSlot o) {
		// Exports an OutSlot that appears after enable. Slots this node created itself, imported
		// OutSlots and the decoders of exported InSlots, are skipped; for others an encoder is
		// built and the slot announced through the connector. An IOException from the announcement
		// ends the call with the slot already in the table.
		try {

			// check if this is an imported OutSlot -> ignore and return if yes
			synchronized (importedOutSlots_) {
				for (final Enumeration e = importedOutSlots_.elements(); e.hasMoreElements();) {
					for (final Enumeration ee = ((Hashtable) e.nextElement()).elements(); ee.hasMoreElements();) {
						if (((ImportedOutSlot) ee.nextElement()).isOwnOutSlot(o)) {
							return;
						}
					}
				}
			}

			synchronized (exportedInSlots_) {
				for (final Enumeration e = exportedInSlots_.elements(); e.hasMoreElements();) {
					if (((ExportedInSlot) e.nextElement()).isOwnOutSlot(o)) {
						return;
					}
				}
			}

			// no imported slot - check for registered codecs
			final Codec codec = Codec.findCodec(o);
			if (codec != null) {
				// codec found
				try {
					// create encoder
					final Encoder e = codec.createEncoder();
					e.initialize(label, o.getType(), "Created by NetworkNode to transfer data via network");

					// lock and update list of exported OutSlots
					final int h = nextFreeHandle_++;
					final ExportedOutSlot eos = new ExportedOutSlot(e, h, label, o, codec.getLabel());
					synchronized (exportedOutSlots_) {
						exportedOutSlots_.put(new Integer(h), eos);

						// send notification to all connected clients
						eos.sendAddSlotEvent(connector_);
					}
				} catch (final InstantiationException e) {
					// OutSlot can't be exported
					return;
				} catch (final IllegalAccessException e) {
					// Encoder constructor isn't visible
					return;
				}
			}
		} catch (final IOException e) {
			return;
		}
	}

	/**
	 * Finds the export by the OutSlot's identity, announces command 2 through the connector and
	 * disposes it.
	 */
	public void outSlotRemoved(final Namespace ns, final String label, final OutSlot o) {
		try {

			// find corresponding exported slot

			synchronized (exportedOutSlots_) {
				for (final Enumeration oes = exportedOutSlots_.keys(); oes.hasMoreElements();) {
					final Integer handle = (Integer) oes.nextElement();
					final ExportedOutSlot os = (ExportedOutSlot) exportedOutSlots_.get(handle);
					if (os.getOutSlot() == o) {
						// corresponding exported slot found - sending notification and removing slot,
						// which goes even if the notification fails
						try {
							os.sendRemoveSlotEvent(connector_);
						} finally {
							// Runs even if the announcement throws, so the table never keeps a
							// withdrawn slot; the IOException then reaches the outer catch.
							exportedOutSlots_.remove(handle);
							os.dispose();
						}
						// Stops right after the table was changed, so the enumeration over its
						// keys is not continued.
						break;
					}
				}
			}
		} catch (final IOException e) {
			return;
		}
	}

	/**
	 * Mirror of outSlotAdded for InSlots: skips imported InSlots and the encoders of exported
	 * OutSlots, otherwise builds a decoder and announces the slot through the connector.
	 */
	public void inSlotAdded(final Namespace ns, final String label, final InSlot i) {
		try {

			// check if this is an imported InSlot -> ignore and return if yes
			synchronized (importedInSlots_) {
				for (final Enumeration e = importedInSlots_.elements(); e.hasMoreElements();) {
					for (final Enumeration ee = ((Hashtable) e.nextElement()).elements(); ee.hasMoreElements();) {
						if (((ImportedInSlot) ee.nextElement()).isOwnInSlot(i)) {
							return;
						}
					}
				}
			}

			synchronized (exportedOutSlots_) {
				for (final Enumeration e = exportedOutSlots_.elements(); e.hasMoreElements();) {
					if (((ExportedOutSlot) e.nextElement()).isOwnInSlot(i)) {
						return;
					}
				}
			}

			// no imported slot - check for registered codecs
			final Codec codec = Codec.findCodec(i);
			if (codec != null) {
				// codec found
				try {
					// create decoder
					final Decoder d = codec.createDecoder();
					d.initialize(label, i.getType(), "Created by NetworkNode to transfer data via network");

					// lock and update list of exported InSlots
					final int h = nextFreeHandle_++;
					final ExportedInSlot eis = new ExportedInSlot(d, h, label, i, codec.getLabel());
					synchronized (exportedInSlots_) {
						exportedInSlots_.put(new Integer(h), eis);

						// send notification to all connected clients
						eis.sendAddSlotEvent(connector_);
					}
				} catch (final InstantiationException e) {
					// InSlot can't be exported
					return;
				} catch (final IllegalAccessException e) {
					// Decoder constructor isn't visible
					return;
				}
			}
		} catch (final IOException e) {
			return;
		}
	}

	/**
	 * Finds the export by the InSlot's identity, announces command 8 through the connector and
	 * disposes it.
	 */
	public void inSlotRemoved(final Namespace ns, final String label, final InSlot i) {
		try {

			// find corresponding exported slot

			synchronized (exportedInSlots_) {
				for (final Enumeration iis = exportedInSlots_.keys(); iis.hasMoreElements();) {
					final Integer handle = (Integer) iis.nextElement();
					final ExportedInSlot is = (ExportedInSlot) exportedInSlots_.get(handle);
					if (is.getInSlot() == i) {
						// corresponding exported slot found - sending notification and removing slot,
						// which goes even if the notification fails
						try {
							is.sendRemoveSlotEvent(connector_);
						} finally {
							// Runs even if the announcement throws, so the table never keeps a
							// withdrawn slot.
							exportedInSlots_.remove(handle);
							is.dispose();
						}
						break;
					}
				}
			}
		} catch (final IOException e) {
			return;
		}
	}

	/**
	 * Routes do not change which slots are exported.
	 */
	public void routeAdded(final Namespace ns, final String fromLabel, final String toLabel) {
		// ignore
	}

	public void routeRemoved(final Namespace ns, final String fromLabel, final String toLabel) {
		// ignore
	}

	/**
	 * Escapes the five HTML-special characters, for example "a<b" becomes "a&lt;b". A null
	 * argument would throw, so callers pass String.valueOf results.
	 */
	private static String escapeHtml(final String s) {
		final StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			final char ch = s.charAt(i);
			switch (ch) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(ch);
				break;
			}
		}
		return sb.toString();
	}
}
