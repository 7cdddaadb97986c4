/*
 * Tests how an EvaluatorGroup shares evaluators. Requests made through callbacks that carry the
 * same source object, method name, parameter types and argument get one evaluator per group.
 * Callbacks made with no identity always get a fresh evaluator. A callback may ask the same group
 * for further evaluators while it runs, and what it gets back is the evaluator that later requests
 * find. Node is a minimal constant evaluator whose only state is an optional child, used to check
 * which instance came back.
 */
package agi.foundation;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import agi.foundation.infrastructure.CopyContext;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import org.junit.jupiter.api.Test;

public class EvaluatorGroupTest
{
    private final Object m_source = new Object();

    @Test
    public void sameRequestSharesOneEvaluatorAndOtherArgumentsGetAnother()
    {
        EvaluatorGroup group = new EvaluatorGroup();
        // Each call to request() makes a new anonymous callback object, so sharing here rests on
        // the identity values the callback carries, not on object identity.
        Node first = group.createEvaluator(request(), 1);

        // a new callback object for the same target, method and argument finds the same evaluator
        assertSame(first, group.createEvaluator(request(), 1));
        // Argument 2 differs from 1, and a second group has its own evaluators, so both calls must
        // build new ones.
        assertNotSame(first, group.createEvaluator(request(), 2));
        assertNotSame(first, new EvaluatorGroup().createEvaluator(request(), 1));

        // callbacks without identity are never shared
        assertNotSame(group.createEvaluator(unnamed()), group.createEvaluator(unnamed()));
    }

    @Test
    public void callbackMayRequestEvaluatorsFromTheSameGroup()
    {
        EvaluatorGroup group = new EvaluatorGroup();
        Node outer = group.createEvaluator(new EvaluatorGroup.Callback0<Node>(m_source, "outer", EvaluatorGroup.class)
        {
            @Override
            public Node invoke(EvaluatorGroup g)
            {
                return new Node(g, g.createEvaluator(request(), 7));
            }
        });

        // The child created inside the outer callback must be the same evaluator a later request
        // with argument 7 gets from the group.
        assertSame(outer.m_child, group.createEvaluator(request(), 7));
    }

    private static EvaluatorGroup.Callback0<Node> unnamed()
    {
        return new EvaluatorGroup.Callback0<Node>()
        {
            @Override
            public Node invoke(EvaluatorGroup group)
            {
                return new Node(group, null);
            }
        };
    }

    private EvaluatorGroup.Callback1<Node, Integer> request()
    {
        // Every call returns a distinct anonymous instance carrying the same source, name and
        // parameter types.
        return new EvaluatorGroup.Callback1<Node, Integer>(m_source, "create", EvaluatorGroup.class, int.class)
        {
            @Override
            public Node invoke(EvaluatorGroup group, Integer value)
            {
                return new Node(group, null);
            }
        };
    }

    private static final class Node extends Evaluator<Integer>
    {
        private final Node m_child;

        Node(EvaluatorGroup group, Node child)
        {
            super(group);
            m_child = child;
        }

        @Override
        public Integer evaluate(JulianDate date)
        {
            return 0;
        }

        @Override
        public Object clone(CopyContext context)
        {
            return this;
        }

        @Override
        public void updateEvaluatorReferences(CopyContext context)
        {
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
        {
            return consideredIntervals;
        }

        @Override
        public boolean isAvailable(JulianDate date)
        {
            return true;
        }

        @Override
        public boolean getIsTimeVarying()
        {
            return false;
        }

        @Override
        public boolean getIsThreadSafe()
        {
            return true;
        }
    }
}
