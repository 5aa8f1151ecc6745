package com.galvarex.alive.common.adapter3;

import com.galvarex.alive.common.util.CommonConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The path of a metric: a list of nodes, each a key with an optional instance name, for example
 * <code>CPU:0|usage</code>. Equality, hashing and ordering go by that text.
 */
public class MetricKey implements Serializable, Comparable<MetricKey> {
    private static final long serialVersionUID = -6436960325851102449L;

    /**
     * The nodes of a metric path.
     */
    public static class NodeList implements Serializable {
        private static final long serialVersionUID = 2713484016526385224L;

        private final List<String[]> nodes = new ArrayList<String[]>();

        /**
         * Starts with a copy of the parent's nodes; a null parent gives an empty list.
         */
        public NodeList(NodeList parent) {
            if (parent != null) {
                nodes.addAll(parent.nodes);
            }
        }

        public void add(String key) {
            add(key, null);
        }

        public void add(String key, String instance) {
            nodes.add(new String[] {key, instance});
        }
    }

    private final NodeList nodes;

    public MetricKey(String key) {
        this.nodes = new NodeList(null);
        this.nodes.add(key);
    }

    public MetricKey(NodeList nodes) {
        this.nodes = new NodeList(nodes);
    }

    /**
     * Appends a node.
     *
     * @return this key
     */
    public MetricKey add(String key) {
        nodes.add(key);
        return this;
    }

    /**
     * @return a new key with the same node keys and no instance names
     */
    public MetricKey getAttribute() {
        NodeList attrNodes = new NodeList(null);
        for (String[] node : nodes.nodes) {
            attrNodes.add(node[0]);
        }
        return new MetricKey(attrNodes);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String[] node : nodes.nodes) {
            if (sb.length() > 0) {
                sb.append(CommonConstants.LEVEL_DELIMETER);
            }
            sb.append(node[0]);
            if (node[1] != null) {
                sb.append(CommonConstants.INSTANCE_NAME_DELIMETER).append(node[1]);
            }
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MetricKey && toString().equals(obj.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public int compareTo(MetricKey oth) {
        return toString().compareTo(oth.toString());
    }
}
