package org.alrofen.InstantIO;

import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;

import org.alrofen.Config.ParamBag;

/**
 * A namespace holds labeled OutSlots and InSlots, sub-namespaces (nodes
 * among them), routes and external routes.
 *
 * <p>A route joins the OutSlots whose labels match its <code>from</code>
 * pattern to the InSlots whose labels match its <code>to</code> pattern, also
 * slots added later. An external route publishes the slots of a namespace
 * whose labels match its <code>internal</code> pattern in the parent
 * namespace, under the label its <code>external</code> template gives
 * ("{SlotLabel}" stands for the slot's own label). Patterns may hold "*" for
 * any run of characters and "?" for one character.</p>
 *
 * <p>Listeners of a namespace hear of every slot that becomes visible in it,
 * its own and those its sub-namespaces publish, and of its routes.</p>
 */
public class Namespace {

    /** Hears the changes of a namespace. */
    public interface Listener {
        public void outSlotAdded(Namespace namespace, String label, OutSlot outSlot);
        public void outSlotRemoved(Namespace namespace, String label, OutSlot outSlot);
        public void inSlotAdded(Namespace namespace, String label, InSlot inSlot);
        public void inSlotRemoved(Namespace namespace, String label, InSlot inSlot);
        public void routeAdded(Namespace namespace, String fromLabel, String toLabel);
        public void routeRemoved(Namespace namespace, String fromLabel, String toLabel);
    }

    /** An OutSlot with its label. */
    public static class LabeledOutSlot {
        public String label;
        public OutSlot outSlot;
        LabeledOutSlot(String label, OutSlot outSlot) {
            this.label = label;
            this.outSlot = outSlot;
        }
    }

    /** An InSlot with its label. */
    public static class LabeledInSlot {
        public String label;
        public InSlot inSlot;
        LabeledInSlot(String label, InSlot inSlot) {
            this.label = label;
            this.inSlot = inSlot;
        }
    }

    /** A sub-namespace with its label. */
    public static class LabeledNamespace {
        public String label;
        public Namespace namespace;
        LabeledNamespace(String label, Namespace namespace) {
            this.label = label;
            this.namespace = namespace;
        }
    }

    /** A route from OutSlot labels to InSlot labels. */
    public static class Route {
        public String from;
        public String to;
        Route(String from, String to) {
            this.from = from;
            this.to = to;
        }
    }

    /** An external route from the labels inside a namespace to the labels in its parent. */
    public static class ExternalRoute {
        public String internal;
        public String external;
        ExternalRoute(String internal, String external) {
            this.internal = internal;
            this.external = external;
        }
    }

    /* ---------------------------------------------------------------- */

    /** The namespace this one is a child of, or null. */
    Namespace parentNamespace_ = null;

    private String label_ = null;
    private boolean enabled_ = false;
    private Vector namespaces_ = new Vector();
    private Vector outSlots_ = new Vector();
    private Vector inSlots_ = new Vector();
    private Vector routes_ = new Vector();
    private Vector externalRoutes_ = new Vector();
    private Vector listeners_ = new Vector();

    /** The slots visible here when the listeners were last told. */
    private Vector visibleOutSlots_ = new Vector();
    private Vector visibleInSlots_ = new Vector();

    /** The links the routes of this namespace have made, pairs of OutSlot and InSlot. */
    private Vector links_ = new Vector();

    /** Guards the structure of the whole tree. Listeners and slot links run outside it. */
    private static final Object tree_ = new Object();

    /* ---------------------------------------------------------------- */

    /** Creates an empty namespace, disabled. */
    public Namespace() {
    }

    /** Gets the label of this namespace in its parent, or null. */
    public String getLabel() {
        return label_;
    }

    /** Enables the namespace and its sub-namespaces. */
    public void enable() {
        Vector children;
        // The flag is set under the lock, so a second enable returns at once; the children are
        // snapshotted there and enabled after the lock is released.
        synchronized (tree_) {
            if (enabled_) {
                return;
            }
            enabled_ = true;
            children = getNamespaces();
        }
        // The parent is initialized before its children.
        initialize();
        for (Enumeration e = children.elements(); e.hasMoreElements();) {
            ((LabeledNamespace) e.nextElement()).namespace.enable();
        }
    }

    /** Disables the sub-namespaces and then this namespace. */
    public void disable() {
        Vector children;
        synchronized (tree_) {
            if (!enabled_) {
                return;
            }
            enabled_ = false;
            children = getNamespaces();
        }
        // Children are disabled before this namespace's shutdown, the reverse of enable.
        for (Enumeration e = children.elements(); e.hasMoreElements();) {
            ((LabeledNamespace) e.nextElement()).namespace.disable();
        }
        shutdown();
    }

    /** Called when the namespace is enabled. */
    protected void initialize() {
    }

    /** Called when the namespace is disabled. */
    protected void shutdown() {
    }

    /* ---------------------------------------------------------------- */
    /* Fields: a plain namespace has none.                              */
    /* ---------------------------------------------------------------- */

    /** Sets a field; a plain namespace has none, so this throws IllegalArgumentException. */
    public void setFieldValue(String name, String value) {
        throw new IllegalArgumentException("Unknown field " + name);
    }

    /** Gets a field; a plain namespace has none, so this throws IllegalArgumentException. */
    public String getFieldValue(String name) {
        throw new IllegalArgumentException("Unknown field " + name);
    }

    /** Gets the names of the fields that are not set to their default value. */
    public Vector getFieldNames() {
        return new Vector();
    }

    /* ---------------------------------------------------------------- */
    /* Sub-namespaces                                                   */
    /* ---------------------------------------------------------------- */

    /** Gets the sub-namespace with the given label, or null. */
    public Namespace getNamespace(String label) {
        synchronized (tree_) {
            for (Enumeration e = namespaces_.elements(); e.hasMoreElements();) {
                LabeledNamespace ln = (LabeledNamespace) e.nextElement();
                if (ln.label.equals(label)) {
                    return ln.namespace;
                }
            }
            return null;
        }
    }

    /** Gets the sub-namespaces as a Vector of LabeledNamespace. */
    public Vector getNamespaces() {
        synchronized (tree_) {
            return (Vector) namespaces_.clone();
        }
    }

    /**
     * Adds a sub-namespace under a label made unique from its type name ("Web", "Web1", ...,
     * or "Namespace" for a plain namespace).
     */
    public void addNamespace(Namespace namespace) {
        String label;
        synchronized (tree_) {
            String base = (namespace instanceof Node) ? ((Node) namespace).typeName() : "Namespace";
            label = base;
            // Numbering starts at 1. Example: with "Web" and "Web1" taken, the label is "Web2".
            for (int i = 1; getNamespace(label) != null; i++) {
                label = base + i;
            }
        }
        addNamespace(label, namespace);
    }

    /**
     * Adds a sub-namespace under the given label, replacing one of the same label. It is
     * enabled when this namespace is.
     */
    public void addNamespace(String label, Namespace namespace) {
        // A namespace with the same label is disabled and removed first.
        removeNamespace(label);
        boolean enable;
        synchronized (tree_) {
            namespace.label_ = label;
            namespace.parentNamespace_ = this;
            namespaces_.addElement(new LabeledNamespace(label, namespace));
            enable = enabled_;
        }
        // Visibility and links are brought up to date before the child is enabled, so its
        // initialize already finds its slots linked.
        update();
        if (enable) {
            namespace.enable();
        }
    }

    /** Disables and removes the sub-namespace with the given label, if there is one. */
    public void removeNamespace(String label) {
        Namespace namespace = getNamespace(label);
        if (namespace == null) {
            return;
        }
        namespace.disable();
        synchronized (tree_) {
            for (int i = 0; i < namespaces_.size(); i++) {
                if (((LabeledNamespace) namespaces_.elementAt(i)).namespace == namespace) {
                    namespaces_.removeElementAt(i);
                    break;
                }
            }
        }
        // Updating after removal makes the child's published slots disappear and undoes their
        // links.
        update();
        synchronized (tree_) {
            namespace.parentNamespace_ = null;
            namespace.label_ = null;
        }
    }

    /* ---------------------------------------------------------------- */
    /* Slots                                                            */
    /* ---------------------------------------------------------------- */

    /** Adds an OutSlot. The slots of a node report to the node. */
    public void addOutSlot(String label, OutSlot outSlot) {
        synchronized (tree_) {
            outSlots_.addElement(new LabeledOutSlot(label, outSlot));
        }
        // The slots of a node report to the node; the cast assumes Node listens to both slot
        // kinds.
        if (this instanceof Node) {
            outSlot.addListener((Node) this);
        }
        update();
    }

    /** Removes an OutSlot. */
    public void removeOutSlot(String label, OutSlot outSlot) {
        synchronized (tree_) {
            for (int i = 0; i < outSlots_.size(); i++) {
                LabeledOutSlot los = (LabeledOutSlot) outSlots_.elementAt(i);
                // Both identity and label must match; the same slot under two labels is two
                // entries, and only one is removed.
                if (los.outSlot == outSlot && los.label.equals(label)) {
                    outSlots_.removeElementAt(i);
                    break;
                }
            }
        }
        if (this instanceof Node) {
            outSlot.removeListener((Node) this);
        }
        update();
    }

    /** Adds an InSlot. The slots of a node report to the node. */
    public void addInSlot(String label, InSlot inSlot) {
        synchronized (tree_) {
            inSlots_.addElement(new LabeledInSlot(label, inSlot));
        }
        if (this instanceof Node) {
            inSlot.addListener((Node) this);
        }
        update();
    }

    /** Removes an InSlot. */
    public void removeInSlot(String label, InSlot inSlot) {
        synchronized (tree_) {
            for (int i = 0; i < inSlots_.size(); i++) {
                LabeledInSlot lis = (LabeledInSlot) inSlots_.elementAt(i);
                if (lis.inSlot == inSlot && lis.label.equals(label)) {
                    inSlots_.removeElementAt(i);
                    break;
                }
            }
        }
        if (this instanceof Node) {
            inSlot.removeListener((Node) this);
        }
        update();
    }

    /**
     * Appends to <code>result</code> a LabeledOutSlot for every OutSlot visible in this
     * namespace, its own and those its sub-namespaces publish, whose label matches the pattern.
     */
    public void getOutSlots(String pattern, Vector result) {
        synchronized (tree_) {
            Vector all = new Vector();
            collect(true, all);
            for (Enumeration e = all.elements(); e.hasMoreElements();) {
                LabeledOutSlot los = (LabeledOutSlot) e.nextElement();
                if (matches(pattern, los.label)) {
                    result.addElement(los);
                }
            }
        }
    }

    /** Appends to <code>result</code> a LabeledInSlot for every visible InSlot matching the pattern. */
    public void getInSlots(String pattern, Vector result) {
        synchronized (tree_) {
            Vector all = new Vector();
            collect(false, all);
            for (Enumeration e = all.elements(); e.hasMoreElements();) {
                LabeledInSlot lis = (LabeledInSlot) e.nextElement();
                if (matches(pattern, lis.label)) {
                    result.addElement(lis);
                }
            }
        }
    }

    /* ---------------------------------------------------------------- */
    /* Routes                                                           */
    /* ---------------------------------------------------------------- */

    /** Gets the routes as a Vector of Route. */
    public Vector getRoutes() {
        synchronized (tree_) {
            return (Vector) routes_.clone();
        }
    }

    /** Adds a route; a route that exists already is not added again. */
    public void addRoute(String from, String to) {
        synchronized (tree_) {
            if (findRoute(routes_, from, to) >= 0) {
                return;
            }
            routes_.addElement(new Route(from, to));
        }
        // Listeners are told from a copy and outside the lock, so they may change listeners,
        // routes or slots.
        Vector listeners = listeners();
        for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
            ((Listener) e.nextElement()).routeAdded(this, from, to);
        }
        update();
    }

    /** Removes a route. */
    public void removeRoute(String from, String to) {
        synchronized (tree_) {
            int i = findRoute(routes_, from, to);
            if (i < 0) {
                return;
            }
            routes_.removeElementAt(i);
        }
        Vector listeners = listeners();
        for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
            ((Listener) e.nextElement()).routeRemoved(this, from, to);
        }
        update();
    }

    /** Gets the external routes as a Vector of ExternalRoute. */
    public Vector getExternalRoutes() {
        synchronized (tree_) {
            return (Vector) externalRoutes_.clone();
        }
    }

    /** Adds an external route; one that exists already is not added again. */
    public void addExternalRoute(String internal, String external) {
        synchronized (tree_) {
            if (findRoute(externalRoutes_, internal, external) >= 0) {
                return;
            }
            externalRoutes_.addElement(new ExternalRoute(internal, external));
        }
        // An external route changes what the parent sees; update reaches the parent by walking up.
        update();
    }

    /** Removes an external route. */
    public void removeExternalRoute(String internal, String external) {
        synchronized (tree_) {
            int i = findRoute(externalRoutes_, internal, external);
            if (i < 0) {
                return;
            }
            externalRoutes_.removeElementAt(i);
        }
        update();
    }

    /* ---------------------------------------------------------------- */
    /* Listeners                                                        */
    /* ---------------------------------------------------------------- */

    /** Adds a listener. */
    public void addListener(Listener listener) {
        synchronized (tree_) {
            listeners_.addElement(listener);
        }
    }

    /** Removes a listener. */
    public void removeListener(Listener listener) {
        synchronized (tree_) {
            listeners_.removeElement(listener);
        }
    }

    /* ---------------------------------------------------------------- */
    /* Internals                                                        */
    /* ---------------------------------------------------------------- */

    private Vector listeners() {
        synchronized (tree_) {
            return (Vector) listeners_.clone();
        }
    }

    /** Index of the route or external route with these two labels, or -1. */
    private static int findRoute(Vector routes, String a, String b) {
        for (int i = 0; i < routes.size(); i++) {
            Object route = routes.elementAt(i);
            // Serves both kinds; the Vector must hold only Route or only ExternalRoute.
            String first = (route instanceof Route) ? ((Route) route).from : ((ExternalRoute) route).internal;
            String second = (route instanceof Route) ? ((Route) route).to : ((ExternalRoute) route).external;
            if (first.equals(a) && second.equals(b)) {
                return i;
            }
        }
        return -1;
    }

    /** Tells whether a label matches a pattern of "*" and "?" wildcards. */
    static boolean matches(String pattern, String label) {
        StringBuffer regex = new StringBuffer();
        int start = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '*' || c == '?') {
                // Literal runs are quoted, so characters like "." or "+" in labels match only
                // themselves. Example: "Cam?.*" becomes literal "Cam", any one character, a
                // literal ".", and any run.
                regex.append(Pattern.quote(pattern.substring(start, i))).append(c == '*' ? ".*" : ".");
                start = i + 1;
            }
        }
        regex.append(Pattern.quote(pattern.substring(start)));
        return Pattern.matches(regex.toString(), label);
    }

    /**
     * Collects the visible OutSlots (or InSlots) with their labels: this namespace's own, and
     * those each sub-namespace publishes through its external routes.
     */
    private void collect(boolean out, Vector result) {
        // Callers must hold tree_; the recursion takes no lock itself. Own slots come first, then
        // those each child publishes.
        result.addAll(out ? outSlots_ : inSlots_);
        for (Enumeration e = namespaces_.elements(); e.hasMoreElements();) {
            Namespace child = ((LabeledNamespace) e.nextElement()).namespace;
            Vector inner = new Vector();
            // The child's list already holds what grandchildren publish into it, so deeper slots
            // reach here only if every level between publishes them.
            child.collect(out, inner);
            for (Enumeration r = child.externalRoutes_.elements(); r.hasMoreElements();) {
                ExternalRoute route = (ExternalRoute) r.nextElement();
                // A slot matched by two external routes appears twice, under two labels.
                VariableReplacer replacer = new VariableReplacer(route.external);
                for (Enumeration s = inner.elements(); s.hasMoreElements();) {
                    Object slot = s.nextElement();
                    String label = out ? ((LabeledOutSlot) slot).label : ((LabeledInSlot) slot).label;
                    if (!matches(route.internal, label)) {
                        continue;
                    }
                    ParamBag bag = new ParamBag();
                    bag.setParam("SlotLabel", label);
                    // Example: template "Cam/{SlotLabel}" with slot label "Image" gives
                    // "Cam/Image".
                    String external = replacer.toString(bag);
                    result.addElement(out ? new LabeledOutSlot(external, ((LabeledOutSlot) slot).outSlot)
                                          : new LabeledInSlot(external, ((LabeledInSlot) slot).inSlot));
                }
            }
        }
    }

    /**
     * Brings this namespace and every one above it up to date after a change: tells the
     * listeners which slots became visible or went away, and makes or undoes the links the
     * routes ask for. The work is worked out under the tree lock and done after it, in order.
     */
    void update() {
        Vector actions = new Vector();
        synchronized (tree_) {
            // A change here can change what every ancestor sees through external routes, so all of
            // them reconcile in one pass under the lock.
            for (Namespace ns = this; ns != null; ns = ns.parentNamespace_) {
                ns.reconcile(actions);
            }
        }
        // Actions run after the lock is released, so listeners and connect or disconnect may call
        // back into the tree.
        for (Enumeration e = actions.elements(); e.hasMoreElements();) {
            ((Runnable) e.nextElement()).run();
        }
    }

    private void reconcile(Vector actions) {
        Vector outs = new Vector();
        Vector ins = new Vector();
        collect(true, outs);
        collect(false, ins);
        // The actions tell the listeners present at the time of reconciling.
        final Vector listeners = (Vector) listeners_.clone();
        final Namespace self = this;

        /* Links the routes ask for now. */
        Vector links = new Vector();
        for (Enumeration r = routes_.elements(); r.hasMoreElements();) {
            Route route = (Route) r.nextElement();
            for (Enumeration o = outs.elements(); o.hasMoreElements();) {
                LabeledOutSlot los = (LabeledOutSlot) o.nextElement();
                if (!matches(route.from, los.label)) {
                    continue;
                }
                for (Enumeration i = ins.elements(); i.hasMoreElements();) {
                    LabeledInSlot lis = (LabeledInSlot) i.nextElement();
                    // A pair matched by several routes or labels is linked once.
                    if (matches(route.to, lis.label) && indexOfLink(links, los.outSlot, lis.inSlot) < 0) {
                        links.addElement(new Object[] { los.outSlot, lis.inSlot });
                    }
                }
            }
        }
        /* Slots that went away, and links no longer asked for. */
        for (Enumeration e = visibleOutSlots_.elements(); e.hasMoreElements();) {
            final LabeledOutSlot los = (LabeledOutSlot) e.nextElement();
            if (indexOfSlot(outs, los.label, los.outSlot) < 0) {
                actions.addElement(new Runnable() { public void run() {
                    for (Enumeration l = listeners.elements(); l.hasMoreElements();)
                        ((Listener) l.nextElement()).outSlotRemoved(self, los.label, los.outSlot);
                } });
            }
        }
        for (Enumeration e = visibleInSlots_.elements(); e.hasMoreElements();) {
            final LabeledInSlot lis = (LabeledInSlot) e.nextElement();
            if (indexOfSlot(ins, lis.label, lis.inSlot) < 0) {
                actions.addElement(new Runnable() { public void run() {
                    for (Enumeration l = listeners.elements(); l.hasMoreElements();)
                        ((Listener) l.nextElement()).inSlotRemoved(self, lis.label, lis.inSlot);
                } });
            }
        }
        // Only links this namespace made are undone. InSlot keeps one entry per link, so another
        // namespace's link between the same pair stays counted.
        for (Enumeration e = links_.elements(); e.hasMoreElements();) {
            final Object[] link = (Object[]) e.nextElement();
            if (indexOfLink(links, link[0], link[1]) < 0) {
                actions.addElement(new Runnable() { public void run() {
                    ((OutSlot) link[0]).disconnect((InSlot) link[1]);
                } });
            }
        }
        /* Slots that appeared, and new links. */
        for (Enumeration e = outs.elements(); e.hasMoreElements();) {
            final LabeledOutSlot los = (LabeledOutSlot) e.nextElement();
            if (indexOfSlot(visibleOutSlots_, los.label, los.outSlot) < 0) {
                actions.addElement(new Runnable() { public void run() {
                    for (Enumeration l = listeners.elements(); l.hasMoreElements();)
                        ((Listener) l.nextElement()).outSlotAdded(self, los.label, los.outSlot);
                } });
            }
        }
        for (Enumeration e = ins.elements(); e.hasMoreElements();) {
            final LabeledInSlot lis = (LabeledInSlot) e.nextElement();
            if (indexOfSlot(visibleInSlots_, lis.label, lis.inSlot) < 0) {
                actions.addElement(new Runnable() { public void run() {
                    for (Enumeration l = listeners.elements(); l.hasMoreElements();)
                        ((Listener) l.nextElement()).inSlotAdded(self, lis.label, lis.inSlot);
                } });
            }
        }
        for (Enumeration e = links.elements(); e.hasMoreElements();) {
            final Object[] link = (Object[]) e.nextElement();
            if (indexOfLink(links_, link[0], link[1]) < 0) {
                actions.addElement(new Runnable() { public void run() {
                    ((OutSlot) link[0]).connect((InSlot) link[1]);
                } });
            }
        }
        // The new state is recorded under the lock, before the actions run, so the next update
        // compares against what these actions will have told.
        visibleOutSlots_ = outs;
        visibleInSlots_ = ins;
        links_ = links;
    }

    private static int indexOfSlot(Vector slots, String label, Object slot) {
        for (int i = 0; i < slots.size(); i++) {
            Object entry = slots.elementAt(i);
            String l = (entry instanceof LabeledOutSlot) ? ((LabeledOutSlot) entry).label : ((LabeledInSlot) entry).label;
            Object s = (entry instanceof LabeledOutSlot) ? ((LabeledOutSlot) entry).outSlot : ((LabeledInSlot) entry).inSlot;
            // A slot counts as unchanged only with the same identity and label; a slot under a new
            // label counts as removed and added.
            if (s == slot && l.equals(label)) {
                return i;
            }
        }
        return -1;
    }

    private static int indexOfLink(Vector links, Object outSlot, Object inSlot) {
        for (int i = 0; i < links.size(); i++) {
            Object[] link = (Object[]) links.elementAt(i);
            if (link[0] == outSlot && link[1] == inSlot) {
                return i;
            }
        }
        return -1;
    }
}
