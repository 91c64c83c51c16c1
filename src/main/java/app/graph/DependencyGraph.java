package app.graph;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import pool.BoundedObjectPool;
import app.bitmap2.ObjectPool;

/**
 * A dependency graph that produces a topologically sorted array of nodes
 * via depth-first search
 *
 * @param <T> The node type
 */
public final class DependencyGraph<T> {
    private final ArrayList<T> sortedResult = new ArrayList<>();
    private final HashSet<T> visiting = new HashSet<>();
    private final SimpleArrayMap<T, ArrayList<T>> edges = new SimpleArrayMap<>();
    // We pool this collection because, when clear() is called, the
    // pooled ArrayList lists will be recycled for later re-use.
    private final ObjectPool<ArrayList<T>> arrayListPool =
            new BoundedObjectPool<>(10);

    private void visit(T node, ArrayList<T> result, HashSet<T> path) {
        if (result.contains(node)) {
            return;
        }

        if (path.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }

        path.add(node);
        ArrayList<T> dependencies = this.edges.getOrDefault(node, null);
        int i;

        if (dependencies != null) {
            int size = dependencies.size();

            for (i = 0; i < size; i++) {
                this.visit(dependencies.get(i), result, path);
            }
        }

        path.remove(node);
        result.add(node);
    }

    /**
     * Attaches a dependency from {@code from} to {@code to}. A call to {@link #topologicalSort()}
     * will thus return {@code to} before {@code from}.
     *
     * @param from The dependent node
     * @param to the dependency node
     */
    public void addEdge(T from, T to) {
        if (this.edges.indexOfKey(from) < 0 || this.edges.indexOfKey(to) < 0) {
            throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
        }

        ArrayList<T> dependencies = this.edges.getOrDefault(from, null);

        if (dependencies == null) {
            dependencies = this.arrayListPool.acquire();

            if (dependencies == null) {
                dependencies = new ArrayList<>();
            }

            this.edges.put(from, dependencies);
        }

        dependencies.add(to);
    }

    /**
     * Adds node {@code node} to this dependency graph
     *
     * @param node The new node
     */
    public void addNode(T node) {
        boolean isPresent = this.edges.indexOfKey(node) >= 0;
        if (!isPresent) {
            this.edges.put(node, null);
        }
    }

    /**
     * Clears this dependency graph, returning the dependency lists to the pool
     * for later re-use.
     */
    public void clear() {
        int nodeCount = this.edges.size();

        for (int i = 0; i < nodeCount; i++) {
            ArrayList<T> dep = this.edges.valueAt(i);

            if (dep != null) {
                dep.clear();
                this.arrayListPool.release(dep);
            }
        }

        this.edges.clear();
    }

    /**
     * Whether this dependency graph contains {@code node}
     *
     * @param node The node to test
     * @return True when this graph contains {@code node}
     */
    public boolean containsNode(T node) {
        int index = this.edges.indexOfKey(node);
        return index >= 0;
    }

    /**
     * Returns a list of dependencies of {@code node}
     *
     * @param node The node to retrieve dependencies for
     * @return The list of dependencies, or null if there are none
     */
    public List getDependencies(T node) {
        return this.edges.getOrDefault(node, null);
    }

    /**
     * Returns a list of dependent nodes for {@code node}
     *
     * @param node The node to find dependents for
     * @return The nodes that depend on {@code node}, or null if there are none
     */
    public List<T> getDependents(T node) {
        List<T> dep = null;
        int nodeCount = this.edges.size();
        for (int i = 0; i < nodeCount; i++) {
            ArrayList<T> nodeDeps = this.edges.valueAt(i);

            if (nodeDeps != null && nodeDeps.contains(node)) {
                if (dep == null) {
                    dep = new ArrayList<>();
                }

                dep.add(this.edges.keyAt(i));
            }
        }

        return dep;
    }

    public ArrayList<T> topologicalSort() {
        ArrayList<T> sorted = sortedResult;
        sorted.clear();
        visiting.clear();

        int nodeCount = edges.size();
        for (int i = 0; i < nodeCount; i++) {
            visit(edges.keyAt(i), sorted, visiting);
        }

        return sorted;
    }

    /**
     * Returns true if {@code node} is a dependency of any other node in
     * this dependency graph.
     *
     * @param node The potential dependency
     * @return True if {@code node} is a dependency of any other node.
     */
    public boolean isDependency(T node) {
        int nodeCount = this.edges.size();
        for (int i = 0; i < nodeCount; i++) {
            ArrayList<T> nodeDeps = this.edges.valueAt(i);

            if (nodeDeps != null && nodeDeps.contains(node)) {
                return true;
            }
        }

        return false;
    }
}
